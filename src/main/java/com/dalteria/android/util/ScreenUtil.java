package com.dalteria.android.util;

import android.content.Context;

/**
 * 屏幕尺寸（同 {@link ScreenUtil3}）
 */
public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return ScreenUtil3.getScreenWidth(context);
	}

	public static int dpToPx(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}
}
