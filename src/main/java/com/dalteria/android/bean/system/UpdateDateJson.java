package com.dalteria.android.bean.system;

import java.io.Serializable;

/**
 * 栏目最后更新时间：{"Code":0,"Message":"","TimeStamp":123}。TimeStamp 与本地保存的 uptime 比较，不同则重新拉取栏目。
 */
public class UpdateDateJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private int TimeStamp;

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

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
