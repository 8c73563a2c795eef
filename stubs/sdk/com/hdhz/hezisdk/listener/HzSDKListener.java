// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk.listener;

import android.content.Context;

/** Called when an ad page opens, asks to share, or closes. */
public abstract class HzSDKListener {

    /** Return true to let the ad page open. */
    public boolean onWebViewOpen(Context context, String url) {
        return false;
    }

    public void onWebViewShareClick(Context context, String shareUrl, String shareTitle, String shareImage,
                                    String shareContent, String shareExtra) {
    }

    public void onWebViewFinish() {
    }
}
