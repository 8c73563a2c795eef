package com.dalteria.android.util;

/**
 * 日志工具（同 {@link LogUtil2}）
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		LogUtil2.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		LogUtil2.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		LogUtil2.i(tag, msg);
	}
}
