// Stand-in for the Hezi ad SDK (com.hdhz.hezisdk), which the registry does not serve: it shows no ads.
package com.hdhz.hezisdk;

import android.app.Activity;
import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

/** The ad SDK entry: remembers the last event triggered; shows nothing. */
public class HzSDK {

    private static final HzSDK INSTANCE = new HzSDK();

    private boolean initialized;
    private boolean showing;
    private HzSDKBean lastBean;

    private HzSDK() {
    }

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        initialized = true;
    }

    /** Records the event; no ad is fetched or shown. */
    public void trigger(Activity activity, HzSDKBean bean) {
        lastBean = bean;
        showing = false;
    }

    public void stopShow() {
        showing = false;
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
        showing = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isShowing() {
        return showing;
    }

    public HzSDKBean getLastBean() {
        return lastBean;
    }
}
