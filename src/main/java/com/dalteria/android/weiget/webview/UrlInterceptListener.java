package com.dalteria.android.weiget.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * Returning true stops later listeners and DefineWebView's own handling.
 */
public interface UrlInterceptListener {
    /**
     * 处理WebViewClient处url的自定义操作拦截
     *
     * @param webView 加载链接的WebView
     * @param url     加载的链接地址
     * @return 返回true则自定义的WebViewClient直接返回，不做任何接下来的操作
     */
    boolean onUrlIntercept(WebView webView, String url);
}
