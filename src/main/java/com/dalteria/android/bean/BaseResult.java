/*
 * Holds the Code and Message that every reply class shown here extends; callers check Code against
 * 0 for success, while Message carries the server's text.
 */
package com.dalteria.android.bean;

import java.io.Serializable;

/**
 * 接口回答的公共部分：{"Code":0,"Message":"..."}，Code 为 0 表示成功。
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;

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
}
