/*
 * Converts dp to pixels by screen density; the other two methods are aliases.
 */
package com.dalteria.android.util;

import android.content.Context;

/**
 * dp / px 换算
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest, e.g. 6dp at density 2.75 is 16.5 + 0.5, which truncates to
		// 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
