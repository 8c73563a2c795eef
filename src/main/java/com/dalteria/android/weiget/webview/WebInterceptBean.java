/*
 * Holds one URL-interception entry: an optional WebView, a URL, an extra string, and the
 * UrlInterceptListener that DefineWebView consults in shouldOverrideUrlLoading. The constructors
 * fill different subsets of these fields and leave the rest null.
 */
package com.dalteria.android.weiget.webview;

import com.tencent.smtt.sdk.WebView;

public class WebInterceptBean {

    protected static final String TAG = "WebInterceptBean";

    /**
     * 对加载网页的WebView操作
     */
    private com.tencent.smtt.sdk.WebView webView = null;
    /**
     * url 拦截监听
     */
    private UrlInterceptListener listener = null;
    /**
     * url链接
     */
    private String url = null;
    private String extra = null;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public UrlInterceptListener getListener() {
        return listener;
    }

    public void setListener(UrlInterceptListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public WebInterceptBean(WebView webView, String url, UrlInterceptListener listener) {
        super();
        this.webView = webView;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Leaves the listener null, so an entry built this way has no listener for DefineWebView's
     * chain to call.
     */
    public WebInterceptBean(WebView webView, String url) {
        super();
        this.webView = webView;
        this.url = url;
    }

    public WebInterceptBean(String url, UrlInterceptListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Leaves the WebView and url null. DefineWebView reads only the listener.
     */
    public WebInterceptBean(UrlInterceptListener listener) {
        this.listener = listener;
    }
}
