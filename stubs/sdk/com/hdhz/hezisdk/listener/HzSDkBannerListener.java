// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk.listener;

import android.view.View;

/** Reports banner clicks and whether the banner got any ads. */
public abstract class HzSDkBannerListener {

    /** Return true to let the click open the ad. */
    public boolean onBannerClick(View view, int position, String bannerDescr) {
        return false;
    }

    public void bannerDataIsEmpty(View view, boolean isEmpty) {
    }
}
