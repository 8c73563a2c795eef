/*
 * Flat answer with no base class: the success flag is the boolean Result, stored beside Message,
 * Token and Domain.
 */
package com.dalteria.android.bean.mine;

/**
 * 七牛上传凭证：Result 为 true 时 Token 可用于上传，Domain 为文件访问域名
 */
public class GetQiniuTokenResult {
    private boolean Result;
    private String Message;
    private String Token;
    private String Domain;

    public boolean isResult() {
        return Result;
    }

    /**
     * getResult returns the same field as isResult, so the flag can be read under either getter
     * name.
     */
    public boolean getResult() {
        return Result;
    }

    public void setResult(boolean result) {
        this.Result = result;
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

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        this.Domain = domain;
    }
}
