package com.dalteria.android.util;

import android.content.Context;

/**
 * 屏幕尺寸（同 {@link ScreenUtil3}）
 */
public class ScreenUtil2 {

	public static int getScreenWidth(Context context) {
		return ScreenUtil3.getScreenWidth(context);
	}

	public static int getScreenHeight(Context context) {
		return ScreenUtil3.getScreenHeight(context);
	}

	public static int getStatusBarHeight(Context context) {
		return ScreenUtil3.getStatusBarHeight(context);
	}
}
