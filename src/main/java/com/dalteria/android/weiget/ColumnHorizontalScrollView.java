/*
 * setParam stores the content view, the shades and the screen width, then posts a first
 * updateShades to run after layout. From then on, each scroll change calls updateShades. Both
 * shades hide when the content fits. The left shade hides at scrollX 0, and the right shade hides
 * once the visible window reaches the content's right edge.
 */
package com.dalteria.android.weiget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 首页栏目条：横向滚动，左右两端的阴影图随滚动位置显示或隐藏（到最左时隐藏左阴影，到最右时隐藏右阴影）。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View contentView;
    private View leftShade;
    private View rightShade;
    private View moreColumns;
    private View columnLayout;
    private int screenWidth;
    private Activity activity;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param activity     所在页面
     * @param screenWidth  屏幕宽度
     * @param contentView  栏目容器（本控件的内容）
     * @param leftShade    左侧阴影
     * @param rightShade   右侧阴影
     * @param moreColumns  “更多栏目”按钮区
     * @param columnLayout 整个栏目条
     */
    public void setParam(Activity activity, int screenWidth, View contentView, View leftShade, View rightShade,
                         View moreColumns, View columnLayout) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.contentView = contentView;
        this.leftShade = leftShade;
        this.rightShade = rightShade;
        this.moreColumns = moreColumns;
        this.columnLayout = columnLayout;
        // Posting defers the first check until after layout, when getWidth and the content width
        // are no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                updateShades(getScrollX());
            }
        });
    }

    /** 同 {@link #setParam} */
    public void bindViews(Activity activity, int screenWidth, View contentView, View leftShade, View rightShade,
                          View moreColumns, View columnLayout) {
        setParam(activity, screenWidth, contentView, leftShade, rightShade, moreColumns, columnLayout);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    private void updateShades(int scrollX) {
        // Until setParam is called there is no content view, so scroll events change nothing.
        if (contentView == null) return;
        // Before layout, getWidth is 0, so the width passed to setParam is used as the visible
        // width.
        int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
        boolean fits = contentView.getWidth() <= visibleWidth;
        if (leftShade != null) leftShade.setVisibility(fits || scrollX <= 0 ? View.GONE : View.VISIBLE);
        if (rightShade != null) {
            // For example, with 1200 px of content in a 720 px window, the right shade shows until
            // scrollX reaches 480, where 480 + 720 = 1200.
            boolean atEnd = contentView.getWidth() <= scrollX + visibleWidth;
            rightShade.setVisibility(fits || atEnd ? View.GONE : View.VISIBLE);
        }
    }
}
