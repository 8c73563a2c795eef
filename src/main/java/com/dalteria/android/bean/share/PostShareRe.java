package com.dalteria.android.bean.share;

import java.io.Serializable;

/**
 * 分享上报返回：{"Result":true,"Message":"","Integral":0}
 */
public class PostShareRe implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Result;
    private String Message;
    private int Integral;

    public boolean isResult() {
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
