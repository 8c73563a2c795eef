/*
 * Generic web page that takes its link from the "url" extra; with no extras it loads nothing.
 */
package com.dalteria.android.activity.web;

import android.os.Bundle;

/**
 * 电子报网页：链接在 Bundle 的 "url" 中
 */
public class WebviewNewspaper extends DefaultWeb {

    @Override
    protected String getLinkUrl() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.getString("url");
    }
}
