/*
 * Holder type for the callback that receives a loaded bitmap together with the view it was
 * requested for.
 */
package com.dalteria.android.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片下载回调（加载见 {@link ImageLoader}）
 */
public class ImageUtil {

	/** 图片下载完成回调 */
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap, View view);
	}
}
