package com.dalteria.android.bean;

import java.io.Serializable;

/**
 * 通用返回结构：{"Code":0,"Message":"...","Token":"...","Data":...}
 * Code 为 0 表示成功；Data 的类型由调用处的泛型参数决定。
 */
public class BaseBean<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private String Token;
    private T Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
