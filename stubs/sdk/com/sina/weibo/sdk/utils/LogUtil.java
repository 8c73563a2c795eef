// Stand-in for the Weibo SDK's LogUtil (com.sina.weibo.sdk.utils), which the registry does not serve: logs to android.util.Log.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static boolean sIsLogEnable = true;

    public static void enableLog() { sIsLogEnable = true; }

    public static void disableLog() { sIsLogEnable = false; }

    public static void d(String tag, String msg) { if (sIsLogEnable) Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (sIsLogEnable) Log.i(tag, String.valueOf(msg)); }

    public static void v(String tag, String msg) { if (sIsLogEnable) Log.v(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { if (sIsLogEnable) Log.w(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { if (sIsLogEnable) Log.e(tag, String.valueOf(msg)); }
}
