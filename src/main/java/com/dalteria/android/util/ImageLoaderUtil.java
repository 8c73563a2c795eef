package com.dalteria.android.util;

import android.widget.ImageView;

/**
 * 图片加载（同 {@link ImageLoader}）
 */
public class ImageLoaderUtil {

	public static void loadImage(Object url, ImageView imageView, int placeholder, int shape, boolean cache) {
		ImageLoader.loadImage(url, imageView, placeholder, shape, cache);
	}
}
