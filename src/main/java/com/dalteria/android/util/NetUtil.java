package com.dalteria.android.util;

import android.content.Context;

/**
 * 网络状态（同 {@link NetworkUtil2}）
 */
public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil2.isNetworkAvailable(context);
	}
}
