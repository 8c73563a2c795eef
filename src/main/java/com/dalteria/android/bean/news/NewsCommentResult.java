/*
 * Carries the reply to posting a comment: an outcome, a message and an Integral value.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 发表评论的返回：{"Result":"true","Message":"评论成功","Integral":0}
 */
public class NewsCommentResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A string, not a boolean as in CollectResult, so success must be tested by text comparison. A
     * null or differently cased value does not equal "true".
     */
    private String Result; // "true" 成功
    private String Message;
    private int Integral;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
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
