// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.util;

import android.util.Log;

/** Logging switched by one flag, to android.util.Log. */
public class LogHelper {
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) { if (DEBUG) Log.v(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { if (DEBUG) Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { if (DEBUG) Log.i(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { if (DEBUG) Log.w(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { if (DEBUG) Log.e(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { if (DEBUG) Log.e(tag, String.valueOf(msg), t); }
}
