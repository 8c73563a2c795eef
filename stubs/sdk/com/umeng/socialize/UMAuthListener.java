// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which the registry does not serve: nothing is shared and no one is signed in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Reports the steps of a third-party sign-in (authorize, fetch user info, delete authorization). */
public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
