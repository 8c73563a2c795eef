/*
 * Throttles clicks per listener instance by wall-clock time and hands accepted ones to
 * onSafeClick.
 */
package com.dalteria.android.weiget.common;

import android.view.View;

/**
 * 防止重复点击的点击监听：两次点击间隔小于 {@link #MIN_CLICK_INTERVAL} 毫秒时忽略后一次
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Only accepted clicks update the time. Clicks at 1000, 1300 and 1600 ms run, skip, run,
        // because 1600 is 600 ms after 1000.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
