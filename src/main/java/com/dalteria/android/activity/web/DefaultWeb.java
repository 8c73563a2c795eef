/*
 * Generic web page screen built on web_service_layout. onCreate gets the link through getLinkUrl,
 * sets the title from the "title" extra, wires the four toolbar buttons and a page listener, and
 * loads the link last. Subclasses change where the link comes from by overriding getLinkUrl.
 * onCreate calls it before titleText and mWebView are assigned, so an override cannot use them.
 * onDestroy tears the web view down after the base class's own cleanup.
 */
package com.dalteria.android.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * 通用网页：打开 INTENT_LINK_URL 指定的链接，标题取 "title" 或网页自身的标题
 */
public class DefaultWeb extends BaseWebActivity {

    public static final String INTENT_LINK_URL = "INTENT_LINK_URL";

    protected String mLinkUrl;
    /**
     * Protected so subclasses can hide or retitle it after super.onCreate returns.
     */
    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_service_layout);
        // Called before the views below are looked up, so overrides must rely only on the intent
        // or their own fields.
        mLinkUrl = getLinkUrl();

        titleText = (TextView) findViewById(R.id.web_showtextview);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        findViewById(R.id.ly1).setVisibility(View.GONE);
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        // Each id is bound exactly as written: web_back triggers reload and web_reflash triggers
        // history back, so check the layout before renaming.
        Button mReturn = (Button) findViewById(R.id.web_return);
        Button mReload = (Button) findViewById(R.id.web_back);
        Button mBack = (Button) findViewById(R.id.web_reflash);
        Button mForward = (Button) findViewById(R.id.web_march);

        mWebView.init(this, "sampleapp Newsapp ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);
        mWebView.setArticalUrl(mLinkUrl);
        // The name is null when no "title" extra was passed.
        mWebView.setArticalName(title);
        mWebView.setWebViewClientAddListener(new DefineWebView.PageEventListener() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Returning false leaves every URL to the web view's normal loading.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 没有传入标题时显示网页标题
                if (TextUtils.isEmpty(titleText.getText())) {
                    titleText.setText(mWebView.getWebUrlTitle());
                }
            }
        });

        mReturn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
        mReload.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mWebView.reload();
            }
        });
        mBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mWebView.goBack();
            }
        });
        mForward.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                mWebView.goForward();
            }
        });

        // An empty or missing link leaves the page blank.
        if (!TextUtils.isEmpty(mLinkUrl)) {
            mWebView.loadUrl(mLinkUrl);
        }
    }

    /**
     * 要打开的链接
     */
    protected String getLinkUrl() {
        return getIntent().getStringExtra(INTENT_LINK_URL);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is cleared and destroyed after the base onDestroy; the null check covers a
        // view that was never assigned.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearFormData();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }
}
