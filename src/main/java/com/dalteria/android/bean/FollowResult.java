package com.dalteria.android.bean;

import java.io.Serializable;

/**
 * 关注/取消关注政务号的返回结果
 */
public class FollowResult implements Serializable {

    private boolean Result;
    private String Message;
    private int Code;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}
