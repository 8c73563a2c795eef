/*
 * Loads images into views through Glide, or as bitmaps into a callback. The static loadImage turns
 * an empty string into no model and then shows only the placeholder; otherwise it builds one
 * request whose cache flag governs both disk and memory caching and whose shape picks an extra
 * transformation. Both load paths skip contexts of finishing or destroyed Activities.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载（Glide）
 * <p>
 * 静态方法的参数：图片地址（网址、"file://"路径或资源id），目标ImageView，占位/失败图（0为无），
 * 形状（0 原图，1 圆形，2 圆角），是否缓存。
 */
public class ImageLoader {

	/** 原图 */
	public static final int SHAPE_NORMAL = 0;
	/** 圆形 */
	public static final int SHAPE_CIRCLE = 1;
	/** 圆角 */
	public static final int SHAPE_ROUND = 2;
	/** 圆角半径(dp) */
	private static final int ROUND_RADIUS_DP = 6;

	/**
	 * Used only by the instance loadImage, and only when no view is given.
	 */
	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public static void loadImage(Object url, ImageView imageView, int placeholder, int shape, boolean cache) {
		if (imageView == null) {
			return;
		}
		Context context = usableContext(imageView.getContext());
		if (context == null) {
			return;
		}
		Object model = url;
		if (model instanceof String && TextUtils.isEmpty((String) model)) {
			model = null;
		}
		if (model == null) {
			if (placeholder != 0) {
				imageView.setImageResource(placeholder);
			} else {
				imageView.setImageDrawable(null);
			}
			return;
		}
		DrawableRequestBuilder<Object> request = Glide.with(context).load(model)
				.diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
				.skipMemoryCache(!cache)
				.dontAnimate();
		if (placeholder != 0) {
			// The same resource is shown on failure too.
			request = request.placeholder(placeholder).error(placeholder);
		}
		if (shape == SHAPE_CIRCLE) {
			request = request.transform(new GlideCircleTransform(context));
		} else if (shape == SHAPE_ROUND) {
			// Radius in pixels from 6dp, e.g. density 3 gives 18.5, truncated to 18.
			int radius = (int) (ROUND_RADIUS_DP * context.getResources().getDisplayMetrics().density + 0.5f);
			// Centre-cropping first makes the rounded corners apply to the cropped image.
			request = request.transform(new CenterCrop(context), new GlideRoundTransform(context, radius));
		}
		request.into(imageView);
	}

	/**
	 * 下载图片为Bitmap，交给回调（如设为背景）
	 */
	public void loadImage(String url, final View view, boolean cache, final ImageUtil.ImageLoadCallback callback) {
		Context ctx = usableContext(view != null ? view.getContext() : context);
		// Nothing is loaded and the callback is never called when the URL is empty or the context
		// is unusable.
		if (ctx == null || TextUtils.isEmpty(url) || callback == null) {
			return;
		}
		Glide.with(ctx).load(url).asBitmap()
				.diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
				.skipMemoryCache(!cache)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						callback.onImageLoaded(resource, view);
					}
				});
	}

	/** 已销毁的Activity不能再发起加载 */
	private static Context usableContext(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing()
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
				return null;
			}
		}
		return context;
	}
}
