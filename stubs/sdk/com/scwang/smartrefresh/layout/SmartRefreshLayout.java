// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * A FrameLayout that hosts one content view. Pulling the content down past the header height (when the
 * content is at its top) calls the refresh listener; pulling it up past the footer height (when the content
 * is at its end) calls the load-more listener. finishRefresh/finishLoadMore put the content back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    private final int touchSlop;
    private final int headerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    private float lastY;
    private int dragMode = DRAG_NONE;
    private float offset; // >0: header revealed, <0: footer revealed

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    // ---- RefreshLayout ----

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // Setting a load-more listener turns load-more on, unless the code chose explicitly.
        if (!manualLoadMore) enableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // This stub stores the flag but never reads it, so loading starts only on a pull past the
        // footer or a call to autoLoadMore; the library also loads more by itself once the content
        // is scrolled to its end.
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, boolean success) {
        // The success flag is ignored here and the content jumps straight back, while the library
        // shows the result in its header and animates the rebound.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                if (offset > 0) setOffset(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMore) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (noMore) noMoreData = true;
                if (offset < 0) setOffset(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh as if the user had pulled; the listener runs on the next loop (so it may be set after this call). */
    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading) return false;
        refreshing = true;
        setOffset(headerHeight);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        return autoLoadMore(0);
    }

    @Override
    public boolean autoLoadMore(int delayed) {
        // Unlike autoRefresh, this stub leaves the offset unchanged, so no footer space opens
        // while loading; the library reveals its footer.
        if (refreshing || loading || noMoreData) return false;
        loading = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                }
            }
        }, Math.max(0, delayed));
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    // ---- touch handling ----

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentCanScroll(int direction) {
        View c = content();
        return c != null && SmartUtil.canScrollVertically(c, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) {
                    dragMode = DRAG_DOWN;
                } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !contentCanScroll(1)) {
                    dragMode = DRAG_UP;
                }
                if (dragMode != DRAG_NONE) {
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return enableRefresh || enableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && enableRefresh && !contentCanScroll(-1)) dragMode = DRAG_DOWN;
                    else if (dy < -touchSlop && enableLoadMore && !noMoreData && !contentCanScroll(1)) dragMode = DRAG_UP;
                    lastY = ev.getY();
                    return true;
                }
                float next = offset + (ev.getY() - lastY) / 2f;
                lastY = ev.getY();
                if (dragMode == DRAG_DOWN) next = Math.max(0, Math.min(next, headerHeight * 2));
                else next = Math.min(0, Math.max(next, -headerHeight * 2));
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        int mode = dragMode;
        dragMode = DRAG_NONE;
        if (mode == DRAG_DOWN && offset >= headerHeight) {
            refreshing = true;
            setOffset(headerHeight);
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else if (mode == DRAG_UP && offset <= -headerHeight) {
            loading = true;
            setOffset(-headerHeight);
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        } else {
            // The content snaps back without the library's rebound animation.
            setOffset(0);
        }
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0) {
            // This stub draws fixed text in place of the library's header and footer views.
            String text = refreshing ? "正在刷新..." : (offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
            canvas.drawText(text, getWidth() / 2f, offset / 2f + textPaint.getTextSize() / 2f, textPaint);
        } else if (offset < 0) {
            String text = loading ? "正在加载..." : (-offset >= headerHeight ? "释放立即加载" : "上拉加载更多");
            canvas.drawText(text, getWidth() / 2f, getHeight() + offset / 2f + textPaint.getTextSize() / 2f, textPaint);
        }
    }
}
