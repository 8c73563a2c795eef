package com.dalteria.android.requestnet;

/**
 * 网络请求回调方法
 */
public abstract class ResultCallback<T> {

    /**
     * Protected entry point for a request's start; it only forwards to onStart, so an override
     * must call super or onStart stops firing.
     */
    protected void beginRequest() {
        // onStart does nothing by default; a subclass overrides it to act at request start.
        onStart();
    }

    /**
     * 请求开始回调方法
     */
    public void onStart() {
    }

    /**
     * 请求完成回调方法
     */
    public void onComplete() {
    }

    /**
     * 请求成功回调方法
     *
     * @param entity 封装好的实体类
     */
    public abstract void onSuccess(T entity);

    /**
     * 请求失败回调方法
     *
     * @param isNetworkError 是否是网络错误
     */
    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
        // Callbacks written against the onError name get the failure there.
        onError(e, isNetworkError);
    }

    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
    }

    /**
     * 请求取消回调方法
     */
    public void onCancel() {
    }

    /**
     * 请求下一次回调方法
     *
     * @param entity 封装好的实体类
     */
    protected void onNext(T entity) throws Exception {
    }

    /**
     * 请求重试回调方法
     */
    public void onRetry() {

    }

    /**
     * 请求进度回调方法
     */
    protected void onProgress() {

    }

    /**
     * 请求完成回调方法
     */
    public void onFinish() {

    }
}
