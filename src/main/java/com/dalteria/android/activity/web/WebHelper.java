/*
 * Keeps the Activity passed in at construction and returns it on request; the reference cannot be
 * replaced afterwards.
 */
package com.dalteria.android.activity.web;

import android.app.Activity;

/**
 * 网页页面的辅助类，持有所在的 Activity
 */
public class WebHelper {

    private final Activity activity;

    public WebHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
