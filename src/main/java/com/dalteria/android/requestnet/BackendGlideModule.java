/*
 * Makes Glide fetch network images through the OkHttp client that RequestManager builds, so image
 * URLs also pass the backend-rewriting interceptor and share its timeouts.
 */
package com.dalteria.android.requestnet;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide 的网络图片经 {@link RequestManager} 的 OkHttp 客户端加载：系统属性 dalteria.api 设置时与接口请求一样发往该后端。
 * 在 AndroidManifest.xml 中以 meta-data（值 GlideModule）登记。
 */
public class BackendGlideModule implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		// Glide calls this while it sets up. Because RequestManager.getInstance runs here, Glide
		// may be the first to create the shared client.
		glide.register(GlideUrl.class, InputStream.class,
				new OkHttpUrlLoader.Factory(RequestManager.getInstance(context).getClient()));
	}
}
