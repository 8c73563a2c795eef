/*
 * Wraps android.util.Log behind one switch. d and i print only while the static DEBUG flag is
 * true, e prints regardless, and log and logValue both funnel into d.
 */
package com.dalteria.android.util;

import android.util.Log;

/**
 * 日志工具：DEBUG 为 false 时只输出错误日志
 */
public class LogUtil {

	/** 是否输出调试日志 */
	public static boolean DEBUG = true;

	private static final String TAG = "dalteria";

	private LogUtil() {
	}

	/** 不带标签的调试日志 */
	public static void log(String msg) {
		d(TAG, msg);
	}

	public static void logValue(String tag, Object value) {
		d(tag, String.valueOf(value));
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
