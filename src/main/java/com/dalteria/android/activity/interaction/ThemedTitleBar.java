/*
 * Static helper that colours an activity's status bar and title bar from its theme color string
 * and makes the back view finish the activity. It returns the resolved color so callers can reuse
 * it.
 */
package com.dalteria.android.activity.interaction;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dalteria.android.activity.base.BaseCommonActivity;

/** 页面顶上的标题栏：状态栏和标题栏用主题色（取不到时用默认橙色），返回键关掉页面。 */
public final class ThemedTitleBar {
    private ThemedTitleBar() {
    }

    /** 设好标题栏 barId 和返回键 backId，返回用到的主题色 */
    public static int setUp(final BaseCommonActivity activity, int barId, int backId) {
        activity.initStatueBarColor(barId, activity.themeColor, false);
        int color;
        // Any parse failure, such as a null or malformed theme string, falls back to the fixed
        // default color.
        try {
            color = Color.parseColor(activity.themeColor);
        } catch (Exception e) {
            color = Color.parseColor("#e76414");
        }
        activity.findViewById(barId).setBackgroundColor(color);
        activity.findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return color;
    }
}
