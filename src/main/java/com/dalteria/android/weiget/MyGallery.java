/*
 * Extends Gallery for a headline carousel: a fling moves exactly one item, a self-reposting
 * runnable advances one item every four seconds while auto-scroll is on, and touches pause that
 * timer and can stop a given parent view from intercepting. start and stop change the autoScroll
 * flag and the pending runnable together; the touch handler removes the runnable on press and
 * posts it again on release.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 头条轮播用的 Gallery：一次滑动只翻一页；可自动轮播（每 {@link #AUTO_SCROLL_INTERVAL} 毫秒下一页），
 * 手指按住时暂停；设置父视图后，手指在 Gallery 上时父视图不拦截滑动。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

    public static final long AUTO_SCROLL_INTERVAL = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private View parentView;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) return;
            // Advances only with two or more items but reschedules either way, so an adapter that
            // later gains items starts rotating.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 开始自动轮播 */
    public void startAutoScroll() {
        autoScroll = true;
        // Removed first so repeated calls do not start a second chain of posts.
        handler.removeCallbacks(next);
        handler.postDelayed(next, AUTO_SCROLL_INTERVAL);
    }

    /** 停止自动轮播 */
    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(next);
    }

    /** 同 {@link #startAutoScroll()} */
    public void startScroll() {
        startAutoScroll();
    }

    /** 同 {@link #stopAutoScroll()} */
    public void stopScroll() {
        stopAutoScroll();
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    /** 手指在 Gallery 上时不让该父视图拦截滑动（如外层 ListView） */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 一次只翻一页
        if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
            // Finger moving right means the previous item; any other direction, or a missing
            // event, means the next. Returning true without calling super skips the inherited
            // fling, which can travel past several items.
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing pauses auto-scroll; release or cancel reposts it with a fresh full
                // interval.
                handler.removeCallbacks(next);
                // Only a ViewGroup can be told to stop intercepting; a parent of any other type is
                // ignored.
                if (parentView instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) parentView).requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parentView instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) parentView).requestDisallowInterceptTouchEvent(false);
                }
                if (autoScroll) handler.postDelayed(next, AUTO_SCROLL_INTERVAL);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
