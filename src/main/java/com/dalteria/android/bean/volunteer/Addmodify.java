package com.dalteria.android.bean.volunteer;

import java.util.List;

/** 保存（新增或修改）的结果 */
public class Addmodify {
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
