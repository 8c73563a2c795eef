package com.dalteria.android.bean;

import java.io.Serializable;

/**
 * 只带结果码的通用返回：{"Code":0,"Message":"","Result":true}
 */
public class CommonResults implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private boolean Result;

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

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        this.Result = result;
    }
}
