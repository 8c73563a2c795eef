/*
 * Extends the Code, Message and Data reply with a Token string; the Data type still comes from the
 * type argument.
 */
package com.dalteria.android.bean;

/**
 * 通用返回结构：{"Code":0,"Message":"...","Token":"...","Data":...}
 * Code 为 0 表示成功；Data 的类型由调用处的泛型参数决定。
 */
public class BaseBean<T> extends BaseDataResult<T> {

    private static final long serialVersionUID = 1L;

    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
