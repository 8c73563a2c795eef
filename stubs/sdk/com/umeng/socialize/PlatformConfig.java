// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which the registry does not serve: nothing is shared and no one is signed in.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Holds the app keys of each platform; nothing is sent anywhere. */
public class PlatformConfig {

    private static final Map<String, String[]> KEYS = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("weixin", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        KEYS.put("sina", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setDing(String appKey) {
        KEYS.put("dingtalk", new String[]{appKey});
    }

    public static void setWXFileProvider(String authority) {
        KEYS.put("weixin_fileprovider", new String[]{authority});
    }

    public static void setQQFileProvider(String authority) {
        KEYS.put("qq_fileprovider", new String[]{authority});
    }

    /** The keys stored for a platform name ("weixin", "qq", "sina", "dingtalk"), or null. */
    public static String[] getKeys(String platform) {
        String[] keys = KEYS.get(platform);
        return keys == null ? null : keys.clone();
    }
}
