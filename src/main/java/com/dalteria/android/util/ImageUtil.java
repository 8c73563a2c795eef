package com.dalteria.android.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载（同 {@link ImageLoader}）
 */
public class ImageUtil {

	/** 图片下载完成回调 */
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, View view);
	}

	public static void loadImage(Object url, ImageView imageView, int placeholder, int shape, boolean cache) {
		ImageLoader.loadImage(url, imageView, placeholder, shape, cache);
	}
}
