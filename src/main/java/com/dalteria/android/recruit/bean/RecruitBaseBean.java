/*
 * Wraps each recruit reply as a Code, a Message and a typed Data payload; callers such as
 * TypeListActivity treat Code 0 as success.
 */
package com.dalteria.android.recruit.bean;

/**
 * 招聘接口通用返回
 */
public class RecruitBaseBean<T> {
    /**
     * Stays 0 when a reply has no Code key, which callers then read as success.
     */
    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        this.Data = data;
    }
}
