package com.dalteria.android.bean.volunteer;

import java.util.List;

/** 提交求助的结果 */
public class UpSeekHelpBean {
    private int Code;
    private String Message;
    private int Data;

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

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        this.Data = data;
    }
}
