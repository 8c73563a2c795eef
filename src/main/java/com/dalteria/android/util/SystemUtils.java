/*
 * Device-level helpers: size and clear the directory at ApiConfig.cachedCityName, compute an MD5
 * hex digest, check network availability and launch the camera. getCacheSize and clearCache work
 * on that same path. The first recursively sums file lengths. The second deletes files at every
 * depth.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalteria.android.ApiConfig;

import java.io.File;
import java.net.SocketException;
import java.security.MessageDigest;

public class SystemUtils {

	/**
	 * 获取Cache大小
	 * 
	 * @return
	 */
	public static final long getCacheSize() {
		long size = 0L;
		File cachedCityName = new File(ApiConfig.cachedCityName);
		if (cachedCityName.exists()) {
			// A missing cache directory reports 0 bytes.
			size = getDirSize(cachedCityName);
		}
		return size;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long 单位为byte
	 */
	private static long getDirSize(File file) {
		// Only regular file lengths are added, at any depth. Directories contribute nothing
		// themselves.
		File[] children = file.listFiles();
		long size = 0L;
		for (File f : children) {
			// 如果是目录则递归计算其内容的总大小
			if (f.isDirectory()) {
				size += getDirSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	public static final void clearCache() {
		File cached_cityName = new File(ApiConfig.cachedCityName);
		if (cached_cityName.exists()) {
			deleteRecursive(cached_cityName);
		}
	}

	// deletes the files only, the directories themselves are kept
	private static final void deleteRecursive(File fileOrDirectory) {
		for (File child : fileOrDirectory.listFiles()) {
			if (child.isDirectory())
				deleteRecursive(child);
			else
				child.delete();
		}
	}

	/**
	 * MD5 编码 md5码
	 * 
	 * @param src
	 * @return
	 */
	public static final String md5(String src) {
		// Same conversion as SignUtils.md5: two hex digits per byte, upper-cased, with null on any
		// exception, including a null src. Bytes come from the platform default charset.
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		try {
			byte[] strTemp = src.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char[] str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			String md5Src = new String(str).toUpperCase();
			return md5Src;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 检测网络是否可用
	 * @param context
	 * @return
	 * @throws SocketException
	 */
	public static boolean isNetworkAvailable(Context context) throws SocketException{
		
		ConnectivityManager mgrConn =(ConnectivityManager)
	        context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgrConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) mgrConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		if (mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		// Only the active network decides the result: true when one exists and reports available.
		NetworkInfo info = mgrConn.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
	
	
	/**
	 * @param toSaveFile 需要保存的文件地址
	 * @param requestCode 返回的结果码
	 */
	public static void takePhoto(final Activity activity, String toSaveFile, int requestCode) {
		try {
			// The new media store row has its data column set to toSaveFile. Its content URI is
			// passed as EXTRA_OUTPUT, with read and write grant flags. If the insert returns null,
			// the camera starts without an output URI. Any exception is printed and no activity
			// starts.
			final ContentValues values = new ContentValues(1);
			values.put("mime_type", "image/jpg");
			values.put("_data", toSaveFile);
			final Uri imageFileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			final Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			if (imageFileUri != null) {
				it.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
				it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			}
			activity.startActivityForResult(it, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
