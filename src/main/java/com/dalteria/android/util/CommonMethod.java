/*
 * Thin static wrappers that forward to MiscUtils and DensityUtil.
 */
package com.dalteria.android.util;

import android.content.Context;

/**
 * 常用方法
 */
public class CommonMethod {

	/** 设备号 */
	public static String getDeviceId(Context context) {
		return MiscUtils.getDeviceId(context);
	}

	/**
	 * Takes dp before context, the reverse of DensityUtil.dip2px.
	 */
	public static int dp2px(float dp, Context context) {
		return DensityUtil.dip2px(context, dp);
	}

	/** 音频时长(秒)显示为 0'05'' 的形式 */
	public static String AudioTimeToShow(int seconds) {
		return MiscUtils.formatDuration(seconds);
	}
}
