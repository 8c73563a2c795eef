/*
 * Carries a boolean Result and a text Message. isResult and getResult return the same field, so
 * either accessor style reads it, and a fresh object reports false.
 */
package com.dalteria.android.tongdu.bean;

/**
 * 打榜结果
 */
public class HeatBean {
    private boolean Result;
    private String Message;

    public boolean isResult() {
        return Result;
    }

    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean result) {
        this.Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }
}
