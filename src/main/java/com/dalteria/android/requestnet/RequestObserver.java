/*
 * Adapts an RxJava Observer to a ResultCallback. Subscribing calls beginRequest, and each item
 * goes to onNext and then onSuccess. An error ends with onFailure and onFinish; completion ends
 * with onComplete and onFinish. Exceptions thrown by the callback are logged rather than passed
 * back into RxJava.
 */
package com.dalteria.android.requestnet;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * 把 Retrofit/RxJava 的请求结果转给 {@link ResultCallback}
 */
public class RequestObserver<T> implements Observer<T> {

	private static final String TAG = "RequestObserver";

	/** 发起请求的界面 */
	private final Context context;
	private final ResultCallback<T> callback;

	public RequestObserver(Context context, ResultCallback<T> callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSubscribe(Disposable d) {
		if (callback != null) {
			callback.beginRequest();
		}
	}

	@Override
	public void onNext(T t) {
		if (callback == null) {
			return;
		}
		// If the callback's onNext or onSuccess throws, the exception is logged and routed to
		// onFailure. onFinish is not called here; only onComplete or onError call it.
		try {
			callback.onNext(t);
			callback.onSuccess(t);
		} catch (Exception e) {
			Log.e(TAG, "onSuccess", e);
			fail(e);
		}
	}

	@Override
	public void onError(Throwable e) {
		// HttpException carries the response, so its request URL can be logged; response() may be
		// null, hence the check.
		if (e instanceof HttpException && ((HttpException) e).response() != null) {
			Log.w(TAG, "request failed: " + e.getMessage() + " "
					+ ((HttpException) e).response().raw().request().url());
		} else {
			Log.w(TAG, "request failed: " + e);
		}
		// The failure is logged even when there is no callback.
		if (callback == null) {
			return;
		}
		fail(e);
		callback.onFinish();
	}

	@Override
	public void onComplete() {
		if (callback != null) {
			callback.onComplete();
			callback.onFinish();
		}
	}

	/**
	 * Exceptions from the callback's own onFailure are logged and swallowed, so onError still goes
	 * on to call onFinish.
	 */
	private void fail(Throwable e) {
		try {
			callback.onFailure(e, isNetworkError(e));
		} catch (Exception ex) {
			Log.e(TAG, "onFailure", ex);
		}
	}

	/** 连接失败、超时与 HTTP 错误算网络错误；数据解析或回调中的异常不算 */
	static boolean isNetworkError(Throwable e) {
		// For example, a connect timeout (IOException) or an HTTP 404 (HttpException) gives true,
		// while a NullPointerException thrown by a callback gives false.
		return e instanceof IOException || e instanceof HttpException;
	}
}
