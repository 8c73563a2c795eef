package com.dalteria.android.bean.interaction;

/** 接口的回答：Code（0 为成功）、Message，以及 Data */
public class DataResult<D> {
    private int Code;
    private String Message;
    private D Data;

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

    public D getData() {
        return Data;
    }

    public void setData(D data) {
        this.Data = data;
    }
}
