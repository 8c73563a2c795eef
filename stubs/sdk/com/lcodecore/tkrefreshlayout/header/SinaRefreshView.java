// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which the registry does not serve.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/** A text header: 下拉刷新 / 释放刷新 / 正在刷新. */
public class SinaRefreshView extends FrameLayout implements IHeaderView {

    private final TextView text;
    private String pullDownStr = "下拉刷新";
    private String releaseRefreshStr = "释放刷新";
    private String refreshingStr = "正在刷新";

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the text label is built here. The library's arrow, which turns at the release point,
     * and its loading spinner are missing, so onPullingDown and startAnim just swap the text.
     */
    public SinaRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setText(pullDownStr);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPullDownStr(String s) { pullDownStr = s; }

    public void setReleaseRefreshStr(String s) { releaseRefreshStr = s; }

    public void setRefreshingStr(String s) { refreshingStr = s; }

    public void setTextColor(int color) { text.setTextColor(color); }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        text.setText(fraction < 1f ? pullDownStr : releaseRefreshStr);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) text.setText(pullDownStr);
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        text.setText(refreshingStr);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        if (animEndListener != null) animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        text.setText(pullDownStr);
    }
}
