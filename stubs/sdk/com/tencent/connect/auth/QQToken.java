// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which the registry does not serve: no one is signed in, nothing is shared.
package com.tencent.connect.auth;

/** The app id and (absent) access token of a QQ session. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }
}
