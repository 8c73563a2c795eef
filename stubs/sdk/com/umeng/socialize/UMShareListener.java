// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which the registry does not serve: nothing is shared and no one is signed in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Reports the steps of a share. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
