// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which the registry does not serve: no one is signed in, nothing is shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/** A QQ session that is never signed in: login answers the listener with an error. */
public class Tencent {

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "not signed in", "QQ client not available"));
        return -1;
    }

    public void logout(Context context) {
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
