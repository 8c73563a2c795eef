/*
 * Stores an announcement id and a device key in a private SharedPreferences file. getDeviceKey
 * prefers MiscUtils.getDeviceId. It falls back to a random key only when that is empty or throws
 * SecurityException, and the key is made once and saved, so it stays the same across launches.
 */
package com.dalteria.android.util.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalteria.android.util.MiscUtils;

import java.util.UUID;

/**
 * 设备信息帮助类：保存服务器下发的公告标识与本机的设备标识
 */
public class DeviceHelper {

	private static final String PREFS_NAME = "DeviceHelper";
	private static final String KEY_ANNOUNCE = "announce";
	private static final String KEY_DEVICE_KEY = "deviceKey";

	private final Context context;
	private final SharedPreferences prefs;

	public DeviceHelper(Context context) {
		// Keeping the application context means the helper never holds on to an Activity.
		this.context = context.getApplicationContext();
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 上次保存的公告标识，没有时为空串 */
	public String getAnnounce() {
		return prefs.getString(KEY_ANNOUNCE, "");
	}

	public void setAnnounce(String announce) {
		// null is stored as an empty string, matching the default in getAnnounce.
		prefs.edit().putString(KEY_ANNOUNCE, announce == null ? "" : announce).apply();
	}

	/** 本机设备标识：与请求中的 DeviceKey 相同（设备号）；取不到设备号时用首次生成并保存的随机标识 */
	public String getDeviceKey() {
		try {
			String deviceId = MiscUtils.getDeviceId(context);
			if (!TextUtils.isEmpty(deviceId)) {
				return deviceId;
			}
		} catch (SecurityException e) {
			// 未获得电话状态权限
		}
		String key = prefs.getString(KEY_DEVICE_KEY, "");
		if (TextUtils.isEmpty(key)) {
			// A UUID with its dashes removed is 32 hex characters.
			key = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_DEVICE_KEY, key).apply();
		}
		return key;
	}
}
