/*
 * Carries a response envelope made of a message, a token, an integer code and a data part. The
 * data part holds a single flag, read through isIsExistClassify.
 */
package com.dalteria.android.bean.city;

public class RegionalColumn {

    private String Message;
    private DataBean Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    /**
     * The payload of the envelope. Its only state is one boolean, which is false until a setter or
     * a mapper sets it.
     */
    public static class DataBean {

        private boolean IsExistClassify;

        public boolean isIsExistClassify() {
            return IsExistClassify;
        }

        public void setIsExistClassify(boolean IsExistClassify) {
            this.IsExistClassify = IsExistClassify;
        }
    }
}
