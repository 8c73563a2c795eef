// Stand-in for the Getui push SDK (com.igexin.sdk), which the registry does not serve: it records settings, no network.
package com.igexin.sdk;

import android.content.Context;

/** Records the push service classes and the on/off switch; no push connection is made. */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private boolean pushOn = true;
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class userPushService) {
        pushServiceClass = userPushService;
        initialized = true;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void registerPushIntentService(Context context, Class userIntentService) {
        intentServiceClass = userIntentService;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    /** No client id is issued without the push server. */
    public String getClientid(Context context) {
        return null;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean setTag(Context context, Object[] tags, String sn) {
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Class<?> getPushServiceClass() {
        return pushServiceClass;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }
}
