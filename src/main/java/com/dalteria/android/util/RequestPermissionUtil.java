/*
 * Adapts PermissionUtil.request to a RequestListener. The listener is wrapped in a
 * PermissionCallback, so callBack fires only when every permission was already granted at call
 * time, and a null listener is ignored.
 */
package com.dalteria.android.util;

import android.Manifest;
import android.app.Activity;

/**
 * 运行时权限申请（同 {@link PermissionUtil}），全部授权时回调 callBack
 */
public class RequestPermissionUtil {

	public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
	public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

	/** 全部权限已授权的回调 */
	public interface RequestListener {
		void callBack();
	}

	public static void request(Activity activity, int requestCode, final RequestListener listener, String... permissions) {
		PermissionUtil.request(activity, requestCode, new PermissionUtil.PermissionCallback() {
			@Override
			public void onGranted() {
				if (listener != null) {
					listener.callBack();
				}
			}
		}, permissions);
	}
}
