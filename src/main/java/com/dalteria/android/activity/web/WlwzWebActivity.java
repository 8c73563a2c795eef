/*
 * Full-screen variant of the generic web page that takes its link from the WLWZ_URL extra. It
 * hides both the title text and the title background once the base onCreate has built them.
 */
package com.dalteria.android.activity.web;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dalteria.android.R;

/**
 * 全屏网页：链接含 isfullscreen=true 时打开，链接在 Bundle 的 WLWZ_URL 中，不显示标题栏
 */
public class WlwzWebActivity extends DefaultWeb {

    public static final String WLWZ_URL = "WLWZ_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // titleText and title_bg exist only after super.onCreate, so hiding has to follow it.
        titleText.setVisibility(View.GONE);
        findViewById(R.id.title_bg).setVisibility(View.GONE);
    }

    @Override
    protected String getLinkUrl() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getString(WLWZ_URL);
    }
}
