/*
 * Holds a result envelope: a message, a token, an integer code and a nested data object that
 * carries a single URL string. It has only getters and setters, with no validation or defaults, so
 * a missing value stays null or 0.
 */
package com.dalteria.android.bean.subscribe;

public class CCBResultBean {

    private String Message;
    private DataBean Data;
    private String Token;
    private int Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    /**
     * Static nested, so it can be created without an outer CCBResultBean instance. It holds only
     * the CCBUrl string.
     */
    public static class DataBean {

        private String CCBUrl;

        public String getCCBUrl() {
            return CCBUrl;
        }

        public void setCCBUrl(String CCBUrl) {
            this.CCBUrl = CCBUrl;
        }
    }
}
