/*
 * Builds local storage paths under a dalteria folder on external storage; the paths are mutable
 * statics, and BaseActivity can repoint them to internal storage.
 */
package com.dalteria.android;

import android.os.Environment;

/**
 * 本地存储路径配置
 */
public class AppConfig {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/dalteria";

	public static String tmpPath = ROOT + "/tmp";
	public static String cachePath = ROOT + "/cache";
	public static String picPath = ROOT + "/pic";
	public static String downloadPath = ROOT + "/download";
	public static String imageDir = ROOT + "/image";
	/** 拍照保存目录 */
	public static String PHOTO_DIR = ROOT + "/photo";
}
