/*
 * Carries the filter and paging values for a submit-list query: a group code, city, classify, two
 * status flags, a type value, page position and a token. Each field has a plain getter and setter
 * declared beside it.
 */
package com.dalteria.android.yintan.param;

public class MySubmitParam {
    private String newspapergroupIdx = "8908";

    public String getNewspapergroupIdx() {
        return newspapergroupIdx;
    }

    public void setNewspapergroupIdx(String newspapergroupIdx) {
        this.newspapergroupIdx = newspapergroupIdx;
    }

    private int cityId = 0;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    private int classifyId = 0;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    /**
     * These two flags have no initializer, so both read 0 until they are set.
     */
    private int isPut;
    private int isChecked;

    public int getIsPut() {
        return isPut;
    }

    public void setIsPut(int isPut) {
        this.isPut = isPut;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }
    private int typeValue = 3;

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }
    /**
     * pageIndex starts at 0 and pageSize at 15. token stays null until setToken runs, so any
     * reader that gets it first must handle null.
     */
    private int pageIndex;
    private int pageSize = 15;
    private String token;


    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
