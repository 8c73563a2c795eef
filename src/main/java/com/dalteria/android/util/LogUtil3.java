package com.dalteria.android.util;

/**
 * 不带标签的调试日志（同 {@link LogUtil2}）
 */
public class LogUtil3 {

	private static final String TAG = "dalteria";

	public static void log(String msg) {
		LogUtil2.d(TAG, msg);
	}
}
