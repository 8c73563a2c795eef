// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which the registry does not serve: no one is signed in, nothing is shared.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Share to QQ: with no QQ client, shareToQQ reports an error to the listener. */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "nothing shared", "QQ client not available"));
    }
}
