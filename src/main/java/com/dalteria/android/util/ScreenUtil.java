/*
 * Reads screen metrics from the context's resources: width and height in pixels, both as a
 * two-item list, dp to px through DensityUtil, and the status bar height.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	private ScreenUtil() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** [宽, 高](px) */
	public static List<Integer> getScreenSize(Context context) {
		// Index 0 holds the width and index 1 the height, taken from the same DisplayMetrics
		// object.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		List<Integer> size = new ArrayList<Integer>();
		size.add(dm.widthPixels);
		size.add(dm.heightPixels);
		return size;
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/** 状态栏高度(px) */
	public static int getStatusBarHeight(Context context) {
		// The height comes from the framework's status_bar_height dimension. If the lookup returns
		// id 0, the method reports 0 instead of failing.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}
}
