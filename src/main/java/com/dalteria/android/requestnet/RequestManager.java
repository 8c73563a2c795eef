/*
 * Builds, once per process, the OkHttp client and the Retrofit service used for requests, and
 * holds the rule for pointing them at another backend. Every request through the client passes
 * BackendInterceptor. That interceptor calls rewrite(), which swaps scheme, host and port for
 * those in the dalteria.api system property and merges repeated slashes in the path. qiniuConfig()
 * applies the same property to upload settings. The property is read on each call, so a change at
 * runtime affects later requests without rebuilding the client.
 */
package com.dalteria.android.requestnet;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：一个 OkHttp 客户端与一个 Retrofit 服务 {@link DalteriaApiService}。
 * <p>
 * 接口地址都写成完整的 https 地址（@Url）。系统属性 {@code dalteria.api}
 * （如 {@code http://127.0.0.1:8080}）设置时，每个请求的协议、主机与端口改为它，路径与参数不变；
 * 未设置时按原地址请求。
 */
public class RequestManager {

	/** 指定后端地址的系统属性 */
	public static final String API_PROPERTY = "dalteria.api";
	/** Retrofit 需要一个基础地址；所有接口都用 @Url 给出完整地址，这里只是占位 */
	private static final String BASE_URL = "https://backend.example/";
	/**
	 * Applied to connect, read and write separately; each limits one step, not the whole call.
	 */
	private static final int TIMEOUT_SECONDS = 30;

	/**
	 * volatile so the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile RequestManager instance;

	private final OkHttpClient client;
	private final DalteriaApiService apiService;

	/**
	 * The context argument is neither used nor kept.
	 */
	private RequestManager(Context context) {
		client = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.addInterceptor(new BackendInterceptor())
				.build();
		// Gson converts bodies, and the RxJava2 adapter lets service methods return observables,
		// which TypeListActivity subscribes to.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.client(client)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.build();
		apiService = retrofit.create(DalteriaApiService.class);
	}

	/**
	 * The unsynchronised read avoids locking once the instance exists. The second check, inside
	 * the lock, stops two threads that both saw null from each building a client.
	 */
	public static RequestManager getInstance(Context context) {
		if (instance == null) {
			synchronized (RequestManager.class) {
				if (instance == null) {
					instance = new RequestManager(context);
				}
			}
		}
		return instance;
	}

	public DalteriaApiService getApiService() {
		return apiService;
	}

	/** 共用的 OkHttp 客户端（已带后端地址改写） */
	public OkHttpClient getClient() {
		return client;
	}

	/**
	 * 按系统属性 dalteria.api 改写地址；未设置时返回原地址
	 */
	public static HttpUrl rewrite(HttpUrl url) {
		String api = System.getProperty(API_PROPERTY);
		// With no property, or an empty one, the URL is returned unchanged.
		if (TextUtils.isEmpty(api)) {
			return url;
		}
		// A value HttpUrl cannot parse, such as one without an http or https scheme, also leaves
		// the URL unchanged.
		HttpUrl target = HttpUrl.parse(api.trim());
		if (target == null) {
			return url;
		}
		// Only scheme, host and port change; path segments and query are kept. A path written as
		// //api/x becomes /api/x. If the property names no port, HttpUrl supplies the scheme
		// default, 80 or 443, and that replaces the original port.
		return url.newBuilder()
				.scheme(target.scheme())
				.host(target.host())
				.port(target.port())
				// 部分地址写成 //api/...，本地后端只认单斜杠路径
				.encodedPath(url.encodedPath().replaceAll("/{2,}", "/"))
				.build();
	}

	/**
	 * 七牛上传的配置：dalteria.api 设置时，上传（表单上传 POST /）发往该后端，不再按 token 向七牛查询上传区域；
	 * 文件一律走表单上传（该后端只接表单上传）。未设置时按调用方原配置（如 AutoZone）上传到七牛。
	 */
	public static Configuration qiniuConfig(Configuration.Builder builder) {
		// Uses the same parse rule as rewrite(): an empty or unparsable value leaves the builder
		// exactly as the caller configured it.
		String api = System.getProperty(API_PROPERTY);
		HttpUrl target = TextUtils.isEmpty(api) ? null : HttpUrl.parse(api.trim());
		if (target != null) {
			// Pins the upload zone to the backend's host:port and uses https only if the property
			// does. Raising the chunking threshold to Integer.MAX_VALUE sends any file below that
			// many bytes as one form upload.
			builder.zone(new FixedZone(new String[]{target.host() + ":" + target.port()}))
					.useHttps("https".equals(target.scheme()))
					.putThreshhold(Integer.MAX_VALUE);
		}
		return builder.build();
	}

	/**
	 * 把每个请求发往 dalteria.api 指定的后端
	 */
	static class BackendInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			HttpUrl url = rewrite(request.url());
			// rewrite returns the same object when nothing changes, so this identity check skips
			// rebuilding the request in that case.
			if (url != request.url()) {
				request = request.newBuilder().url(url).build();
			}
			return chain.proceed(request);
		}
	}
}
