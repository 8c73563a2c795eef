package com.dalteria.android.bean.user;

import java.io.Serializable;

/**
 * 登录/注册返回：{"Code":0,"Message":"","Token":"...","Integral":0,"Data":{用户资料，同 GetUserInfoResult.Data}}
 */
public class LoginJsonResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private String Token;
    private int Integral;
    private GetUserInfoResult.Data Data;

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

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        this.Integral = integral;
    }

    public GetUserInfoResult.Data getData() {
        return Data;
    }

    public void setData(GetUserInfoResult.Data data) {
        this.Data = data;
    }
}
