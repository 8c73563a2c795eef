/*
 * Shows a diary entry as a web page inside the shared form layout. onCreate hides the submit
 * button and puts a WebView where the form's ScrollView was. Links open in the same view, the
 * title follows the page title, back steps through page history, and the view is destroyed with
 * the activity.
 */
package com.dalteria.android.activity.volunteer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.interaction.ThemedTitleBar;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 志愿日记（心得）详情：打开 "INTENT_LINK_URL" 指向的网页。
 */
public class HeartDetailsActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ThemedTitleBar.setUp(this, R.id.form_title_bar, R.id.form_back);
        final TextView title = (TextView) findViewById(R.id.form_title);
        title.setText("志愿日记");
        findViewById(R.id.form_submit).setVisibility(View.GONE);
        // 网页占满表单区域：把 ScrollView 换成 WebView
        View scroll = (View) findViewById(R.id.form_fields).getParent();
        LinearLayout root = (LinearLayout) scroll.getParent();
        int index = root.indexOfChild(scroll);
        root.removeView(scroll);
        webView = new WebView(this);
        root.addView(webView, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this view, and returning true stops the default
                // handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // "志愿日记" is replaced only by a non-empty page title that differs from the page
                // URL.
                if (view.getTitle() != null && view.getTitle().length() > 0 && !url.equals(view.getTitle())) {
                    title.setText(view.getTitle());
                }
            }
        });
        // Without the URL extra the view stays blank.
        String url = getIntent().getStringExtra("INTENT_LINK_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only from the first
        // page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy so that it releases its resources
            // along with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
