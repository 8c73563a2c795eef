/*
 * Carries the reply to a collect or uncollect request: a boolean outcome, a message to show and an
 * Integral value.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 收藏/取消收藏返回：{"Result":true,"Message":"收藏成功","Integral":0}
 */
public class CollectResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain boolean here, unlike NewsCommentResult, whose Result is a string.
     */
    private boolean Result;
    private String Message;
    private int Integral;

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

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        this.Integral = integral;
    }
}
