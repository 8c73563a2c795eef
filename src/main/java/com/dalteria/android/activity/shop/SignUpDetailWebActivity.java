/*
 * Opens the URL passed in the intent in a custom web view and sends link taps to other screens
 * instead of loading them in place. Two URL-intercept listeners are registered in turn: the first
 * keeps pages that were not opened by a tap in this view, hands article links to a helper and
 * opens other links in a new instance of this screen, and the second opens sign-up detail links in
 * WebActivity. The page title is kept as it arrives, and the web view is cleared and hidden when
 * the screen is destroyed.
 */
package com.dalteria.android.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dalteria.android.R;
import com.dalteria.android.activity.active.WebActivity;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.weiget.webview.UrlInterceptListener;
import com.dalteria.android.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class SignUpDetailWebActivity extends BaseWebActivity {

    private ImageButton mReturn;

    private String mTitle;
    private String mLinkUrl;
    private ArrayList<String> albumPics = new ArrayList<>();

    private long m_intentTime  = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_detailweb);
        initStatueBarColor(R.id.top_view, themeColor, true);
        // Read before the web view is set up; a missing extra passes null to loadUrl.
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");

        findViews();
        initWeb();
    }

    private void findViews() {
        // mWebView is declared in the base class, so its setup here is shared with the base
        // class's own code.
        mWebView = (DefineWebView) findViewById(R.id.webview_newspaper);

        mReturn = (ImageButton) findViewById(R.id.back_newspaper);
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        // Loading starts before the default client and the intercept listeners below are attached.
        mWebView.loadUrl(mLinkUrl);
        mWebView.setDefaultWebViewClient(true);

        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean onUrlIntercept(WebView view, String url) {

                // The hit-test result describes the element the user last touched, and its type
                // decides whether the URL counts as coming from a tap.
                WebView.HitTestResult result = view.getHitTestResult();
                int type = result.getType();
                // An unknown hit type means no element was tapped, as with redirects or
                // script-driven navigation, so the URL is loaded in this same view.
                if (result == null || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    view.loadUrl(url);
                    return true;
                }
                // Only http or https article-read links go to MiscUtils.handleWebUrl, whose return
                // value is passed on as this listener's result.
                if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                    return MiscUtils.handleWebUrl(SignUpDetailWebActivity.this, view, url, 0);
                } else {
                    // Any other tapped link opens another copy of this activity, so each tap adds
                    // a screen to the back stack.
                    Intent intent = new Intent(SignUpDetailWebActivity.this, SignUpDetailWebActivity.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }
            }
        }));

        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean onUrlIntercept(WebView view, String url) {
                // Only URLs containing this path open WebActivity. The listener returns true for
                // every URL, so others are not loaded here either.
                if (url.contains("Activity/SignActivityDetails")) {
                    Intent intent = new Intent(SignUpDetailWebActivity.this, WebActivity.class);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                }
                return true;
            }
        }));

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is stored on every title update, so the latest page's title
                // replaces the earlier one.
                mTitle = title;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // After the base class's cleanup, the web view's form data and content are cleared, its
        // child views removed and the view hidden.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
