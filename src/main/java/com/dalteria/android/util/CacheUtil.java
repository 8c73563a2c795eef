/*
 * Eager singleton for measuring and clearing cached data: recursive folder sizing and deletion,
 * Glide cache clearing, and byte counts formatted for display. getFolderSize yields a byte total
 * that formatSize can render.
 */
package com.dalteria.android.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理
 */
public class CacheUtil {

	private static final CacheUtil instance = new CacheUtil();

	private CacheUtil() {
	}

	public static CacheUtil getInstance() {
		return instance;
	}

	/** 目录（含子目录）中文件的总字节数 */
	public long getFolderSize(File file) {
		// Null or missing paths count as 0; a file counts its length and a directory sums its
		// children recursively.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 清除 Glide 的磁盘缓存（在后台线程执行）与内存缓存 */
	public void clearImageDiskCache(final Context context) {
		final Context appContext = context.getApplicationContext();
		// Glide clears its disk cache only off the main thread and its memory cache only on it, so
		// the two clears are split by the current thread.
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			// 已在工作线程（如设置页的清除缓存）：直接清磁盘缓存，内存缓存只能在主线程清
			Glide.get(appContext).clearDiskCache();
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Glide.get(appContext).clearMemory();
				}
			});
			return;
		}
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Glide.get(appContext).clearDiskCache();
			}
		});
		Glide.get(appContext).clearMemory();
	}

	/**
	 * 删除路径下的文件；deleteThisPath 为 true 时连同该路径（文件或目录）本身一起删除
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are always deleted themselves, so a directory is emptied before the
					// optional delete of the path itself, which needs it to be empty.
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}

	/** 删除目录中的全部文件，保留目录本身 */
	public void deleteFolderFiles(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File child : files) {
			if (child.isDirectory()) {
				deleteFolderFiles(child);
			}
			// Subdirectories are emptied first so this delete can remove them.
			child.delete();
		}
	}

	/** 字节数格式化为 B/KB/MB/GB */
	public static String formatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Below 1024 bytes the count is truncated to whole bytes, e.g. 512.0 gives 512B;
			// larger sizes round half-up to two places, e.g. 1536 gives 1.50KB.
			return (long) size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
