// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which the registry does not serve: nothing is shared and no one is signed in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

/**
 * Third-party sign-in. No platform client is reachable here, so authorization and user-info requests
 * answer through the listener's onError (not signed in); deleting an authorization succeeds (there is none).
 */
public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /**
     * The app key is ignored and only the singleton is made, whereas the Umeng SDK takes the key
     * here to set itself up.
     */
    public static void init(Context context, String appKey) {
        get(context);
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        notSignedIn(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        notSignedIn(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
            }
        });
    }

    /**
     * Always false, even when the platform's app is on the device, unlike the Umeng SDK, which
     * checks whether it is installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Empty, so results coming back from a platform client are dropped, whereas the Umeng SDK
     * hands them on to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private void notSignedIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, action, new IllegalStateException(
                        "not signed in: the " + platform + " client is not available"));
            }
        });
    }
}
