package com.dalteria.android.bean.mine;

import java.util.List;

/**
 * 报料/提交结果
 */
public class ApplyResult {
    private int Code;
    private String Message;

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
}
