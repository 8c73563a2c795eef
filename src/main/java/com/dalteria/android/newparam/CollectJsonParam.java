/*
 * Request holder for collecting and uncollecting an item, with no checks: each field stays null or
 * 0 until set. ShareParam extends it, so the same five fields are also sent with shares.
 */
package com.dalteria.android.newparam;

/**
 * 收藏/取消收藏的请求参数。
 */
public class CollectJsonParam {

    /**
     * Stored as a long, unlike the string TypeIndex beside it.
     */
    private long TypeValue;
    private String TypeIndex;
    private String UserIdx;
    private String Token;
    private String DeviceKey;

    public long getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(long typeValue) {
        this.TypeValue = typeValue;
    }

    public String getTypeIndex() {
        return TypeIndex;
    }

    public void setTypeIndex(String typeIndex) {
        this.TypeIndex = typeIndex;
    }

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String userIdx) {
        this.UserIdx = userIdx;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getDeviceKey() {
        return DeviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.DeviceKey = deviceKey;
    }
}
