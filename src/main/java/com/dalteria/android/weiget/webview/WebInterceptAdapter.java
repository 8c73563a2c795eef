/*
 * Lifecycle callbacks with empty default bodies, so a subclass overrides only the events it needs;
 * DefineWebView passes one to UrlInterceptor.
 */
package com.dalteria.android.weiget.webview;

import com.tencent.smtt.sdk.WebView;

public  abstract class WebInterceptAdapter {
    public void onStart() {
    }

    public void onPageStarted(WebView view, String url) {

    }

    public void onUrlStarted(String url) {

    }

    public void onStop() {

    }

    public void onPageFinished(WebView webView, String url) {

    }

    public void onUrlFinished(String url) {

    }
}
