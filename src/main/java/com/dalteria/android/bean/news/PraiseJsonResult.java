/*
 * Carries the reply to a praise request: a boolean outcome, a message and an Integral value.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 点赞返回：{"Result":true,"Message":"","Integral":0}。调用处也直接读 Result / Message 字段。
 */
public class PraiseJsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Public, so direct field writes and the setters change the same state. The getter returns
     * whichever value was written last.
     */
    public boolean Result;
    public String Message;
    private int Integral;

    public boolean getResult() {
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

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        Integral = integral;
    }
}
