// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which the registry does not serve.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * A FrameLayout holding one content view with a header above it and a footer below it. Pulling the content
 * down (at its top) past the header height refreshes; pulling it up (at its end) past the footer height loads
 * more. finishRefreshing / finishLoadmore put it back.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final int headHeight;
    private float downY;
    private float lastY;
    private int dragMode; // 0 none, 1 down, 2 up
    private float offset;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs argument goes only to FrameLayout and no tr_ attributes are read from it, unlike
     * the library, which reads its settings from XML; here the header and footer heights are both
     * fixed at 60dp.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        setHeaderView(new SinaRefreshView(context));
        setBottomView(new LoadingView(context));
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) return;
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        View v = header.getView();
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        v.setTranslationY(-headHeight);
        v.setVisibility(INVISIBLE);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) return;
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        View v = bottom.getView();
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.BOTTOM));
        v.setTranslationY(headHeight);
        v.setVisibility(INVISIBLE);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    /** Shows the header and calls onRefresh on the next loop (the listener may be set after this call). */
    public void startRefresh() {
        if (refreshing || loading) return;
        refreshing = true;
        setOffset(headHeight);
        if (headerView != null) headerView.startAnim(headHeight * 2, headHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && refreshing) listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public void startLoadMore() {
        if (refreshing || loading) return;
        loading = true;
        setOffset(-headHeight);
        if (bottomView != null) bottomView.startAnim(headHeight * 2, headHeight);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && loading) listener.onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    /**
     * The content jumps straight back to offset 0 here, while the library animates the header
     * back; the header is still told onFinish and then reset.
     */
    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    headerView.reset();
                }
            });
        }
        if (offset > 0) setOffset(0);
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() {
        loading = false;
        if (bottomView != null) bottomView.onFinish();
        if (offset < 0) setOffset(0);
        if (listener != null) listener.onFinishLoadMore();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if ((headerView == null || c != headerView.getView()) && (bottomView == null || c != bottomView.getView())) {
                return c;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View c = content();
        return c != null && SmartUtil.canScrollVertically(c, direction);
    }

    private int modeFor(float dy) {
        if (dy > touchSlop && enableRefresh && !canScroll(-1)) return 1;
        if (dy < -touchSlop && enableLoadmore && !canScroll(1)) return 2;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragMode = modeFor(ev.getY() - downY);
            if (dragMode != 0) {
                lastY = ev.getY();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading) return true;
                if (dragMode == 0) {
                    dragMode = modeFor(ev.getY() - downY);
                    lastY = ev.getY();
                    return true;
                }
                float next = offset + (ev.getY() - lastY) / 2f;
                lastY = ev.getY();
                if (dragMode == 1) {
                    next = Math.max(0, Math.min(next, headHeight * 2));
                    if (headerView != null) headerView.onPullingDown(next / headHeight, headHeight * 2, headHeight);
                    if (listener != null) listener.onPullingDown(this, next / headHeight);
                } else {
                    next = Math.min(0, Math.max(next, -headHeight * 2));
                    if (bottomView != null) bottomView.onPullingUp(-next / headHeight, headHeight * 2, headHeight);
                    if (listener != null) listener.onPullingUp(this, -next / headHeight);
                }
                setOffset(next);
                return true;
            // On release, this stub moves the content to its end position at once, with no
            // animation. It never calls the header's onPullReleasing or the listener's
            // onPullDownReleasing and onPullUpReleasing, which the library reports while the
            // content springs back.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = 0;
                if (mode == 1 && offset >= headHeight) {
                    refreshing = true;
                    setOffset(headHeight);
                    if (headerView != null) headerView.startAnim(headHeight * 2, headHeight);
                    if (listener != null) listener.onRefresh(this);
                } else if (mode == 2 && -offset >= headHeight) {
                    loading = true;
                    setOffset(-headHeight);
                    if (bottomView != null) bottomView.startAnim(headHeight * 2, headHeight);
                    if (listener != null) listener.onLoadMore(this);
                } else if (mode != 0) {
                    if (mode == 1 && listener != null) listener.onRefreshCanceled();
                    if (mode == 2 && listener != null) listener.onLoadmoreCanceled();
                    setOffset(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(float value) {
        offset = value;
        View c = content();
        if (c != null) c.setTranslationY(value);
        if (headerView != null) {
            View h = headerView.getView();
            h.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            h.setTranslationY(value - headHeight);
        }
        if (bottomView != null) {
            View b = bottomView.getView();
            b.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
            b.setTranslationY(headHeight + value);
        }
    }
}
