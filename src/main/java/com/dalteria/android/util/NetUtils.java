package com.dalteria.android.util;

import android.content.Context;

/**
 * 网络状态（同 {@link NetworkUtil2}）
 */
public class NetUtils {

	public static boolean isConnected(Context context) {
		return NetworkUtil2.isNetworkAvailable(context);
	}
}
