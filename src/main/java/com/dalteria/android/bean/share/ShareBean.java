package com.dalteria.android.bean.share;

import java.io.Serializable;

/**
 * 分享接口（/api/Share/Share）返回：{"Code":0,"Message":"","Data":""}
 */
public class ShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private String Data;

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

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        this.Data = data;
    }
}
