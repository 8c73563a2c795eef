/*
 * Routes failures to onError instead of onFailure. The default onError does nothing, so a subclass
 * that overrides only the success path ignores failures.
 */
package com.dalteria.android.requestnet;

/**
 * 网络请求回调：失败时转到 {@link #onError}，只关心成功的调用方可不实现它
 */
public abstract class ResponseCallback<T> extends ResultCallback<T> {

	@Override
	protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
		onError(e, isNetworkError);
	}

	/**
	 * 请求失败回调方法
	 *
	 * @param isNetworkError 是否是网络错误
	 */
	protected void onError(Throwable e, boolean isNetworkError) throws Exception {
	}
}
