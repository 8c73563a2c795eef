package com.dalteria.android.util;

import android.app.Activity;

/**
 * 运行时权限申请（同 {@link PermissionUtil}）
 */
public class PermissionHelper {

	public static final String CAMERA = PermissionUtil.CAMERA;
	public static final String[] CAMERA_PERMISSIONS = PermissionUtil.CAMERA_PERMISSIONS;
	public static final String[] cameraPermissions = PermissionUtil.CAMERA_PERMISSIONS;

	/** 权限申请结果回调 */
	public interface PermissionCallback extends PermissionUtil.PermissionCallback {
	}

	public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
		PermissionUtil.request(activity, requestCode, callback, permissions);
	}

	public static void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
		PermissionUtil.request(activity, requestCode, callback, permissions);
	}
}
