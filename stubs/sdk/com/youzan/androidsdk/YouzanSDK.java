// Stand-in for the Youzan shop SDK (com.youzan.androidsdk), which the registry does not serve: a plain WebView that loads the shop URL.
package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

/** Keeps the client id and the synced token; sync puts the token cookie into the WebView cookie store. */
public class YouzanSDK {

    private static String clientId;
    private static YouzanToken token;

    public static void init(Context context, String clientId) {
        YouzanSDK.clientId = clientId;
    }

    public static void init(Context context, String clientId, Object initializer) {
        YouzanSDK.clientId = clientId;
    }

    public static void sync(Context context, YouzanToken token) {
        YouzanSDK.token = token;
        if (token != null && token.getCookieKey() != null && token.getCookieValue() != null) {
            try {
                CookieManager.getInstance().setCookie(".youzan.com", token.getCookieKey() + "=" + token.getCookieValue());
            } catch (RuntimeException ignored) {
                // no WebView cookie store in this process
            }
        }
    }

    public static void userLogout(Context context) {
        token = null;
    }

    public static String getClientId() {
        return clientId;
    }

    public static YouzanToken getToken() {
        return token;
    }
}
