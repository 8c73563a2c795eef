/*
 * Runtime permission requests. request first collects the permissions not yet granted. If none are
 * missing, it calls onGranted right away; otherwise it asks the system for only the missing ones
 * and returns. The outcome then goes to the Activity's onRequestPermissionsResult under the same
 * request code. The constants are the permission names and preset arrays that callers pass in.
 */
package com.dalteria.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部已授权时立即回调 onGranted，否则向系统申请未授权的权限；
 * 申请结果由 Activity 的 onRequestPermissionsResult 按请求码处理。
 */
public class PermissionUtil {

	public static final String PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
	public static final String WRITE_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	public static final String READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
	public static final String CAMERA = Manifest.permission.CAMERA;

	/** 启动时申请的三组权限：电话状态、写存储、读存储 */
	public static final String PERMISSION_GROUP_1 = PHONE_STATE;
	public static final String PERMISSION_GROUP_2 = WRITE_STORAGE;
	public static final String PERMISSION_GROUP_3 = READ_STORAGE;

	/** 拍照：相机与存储 */
	public static final String[] CAMERA_PERMISSIONS = {CAMERA, WRITE_STORAGE, READ_STORAGE};
	/**
	 * PHOTO_PERMISSIONS and PERMISSIONS refer to the same array object as CAMERA_PERMISSIONS, so
	 * changing an element through one changes all three.
	 */
	public static final String[] PHOTO_PERMISSIONS = CAMERA_PERMISSIONS;
	public static final String[] PERMISSIONS = CAMERA_PERMISSIONS;

	/** 权限已全部授权的回调 */
	public interface PermissionCallback {
		void onGranted();
	}

	private PermissionUtil() {
	}

	public static void request(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
		List<String> denied = getDenied(activity, permissions);
		if (denied.isEmpty()) {
			if (callback != null) {
				callback.onGranted();
			}
			return;
		}
		// onGranted is not called on this path, even if the user then grants everything; the
		// callback fires only when nothing was missing at call time.
		ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
	}

	private static List<String> getDenied(Activity activity, String... permissions) {
		List<String> denied = new ArrayList<String>();
		// A null permission list gives an empty list, which request treats as all granted, so it
		// calls onGranted.
		if (permissions == null) {
			return denied;
		}
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		return denied;
	}
}
