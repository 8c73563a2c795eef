// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), which the registry does not serve: a plain WebView that loads the shop URL.
package com.youzan.androidsdk;

/** The shop session: access token and the cookie that carries it. */
public class YouzanToken {
    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getCookieKey() { return cookieKey; }
    public void setCookieKey(String cookieKey) { this.cookieKey = cookieKey; }
    public String getCookieValue() { return cookieValue; }
    public void setCookieValue(String cookieValue) { this.cookieValue = cookieValue; }
}
