package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 数据最后更新时间：{"Code":0,"TimeStamp":"..."}
 */
public class TimeStatempJsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private String TimeStamp;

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

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
