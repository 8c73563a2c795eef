package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import java.io.Serializable;
import java.util.List;

/**
 * 邀请记录
 */
public class AppInviteHistory {
    private int Code;
    private String Message;
    private InviteInfoList Data;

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

    public InviteInfoList getData() {
        return Data;
    }

    public void setData(InviteInfoList data) {
        this.Data = data;
    }
}
