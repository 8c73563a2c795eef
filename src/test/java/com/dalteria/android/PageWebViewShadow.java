package com.dalteria.android;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Host glue (robolectric.properties): a web view keeps its page's address when the app runs a script
 * in the page by loading a javascript: URL, as on a device, so that the report shows the page loaded.
 */
@Implements(WebView.class)
public class PageWebViewShadow extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url == null || !url.startsWith("javascript:")) {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }
}
