/*
 * Wraps a scrolling first child and turns a drag past its top or bottom into a refresh or
 * load-more request. Touches move through a small state machine. It goes from IDLE to PULLING once
 * a drag past the touch slop finds the content unable to scroll further, then to REFRESHING or
 * LOADING if released past the header height, or back to IDLE otherwise. The caller's finish call
 * switches to DONE and shows the result text, and a delayed main-thread task returns to IDLE and
 * slides the content back. The offset is the child's vertical translation and also places the text
 * drawn above or below it.
 */
package com.dalteria.android.weiget.pullto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * 下拉刷新、上拉加载的容器：内容（第一个子视图）在顶端时下拉超过头部高度松手即刷新，在底端时上拉超过
 * 同样高度松手即加载；完成后调用 {@link #refreshFinish(int)} / {@link #loadMoreFinish(int)}，
 * 显示结果片刻后收回。
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final long RESULT_SHOW_TIME = 800;

    public interface RefreshCallback {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Only IDLE lets a new drag start, and PULLING is the only state in which moves change the
     * offset.
     */
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3, DONE = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final int headHeight;
    private RefreshCallback callback;
    private int state = IDLE;
    private String doneText;
    private float downY;
    private float lastY;
    private int dragDirection; // 1 down, -1 up
    /**
     * Positive while pulling down and negative while pulling up, in pixels; it is mirrored onto
     * the child's translationY.
     */
    private float offset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, for example 180 at density 3. It serves both as the release threshold
        // and as the resting offset while busy.
        headHeight = (int) (60 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        this.callback = callback;
    }

    /** 刷新结束：{@link #SUCCEED} 或 {@link #FAIL} */
    public void refreshFinish(int result) {
        finish(result == SUCCEED ? "刷新成功" : "刷新失败");
    }

    /** 加载结束：{@link #SUCCEED} 或 {@link #FAIL} */
    public void loadMoreFinish(int result) {
        finish(result == SUCCEED ? "加载成功" : "加载失败");
    }

    /** 代码触发一次刷新 */
    public void autoRefresh() {
        // Ignored while a refresh or load is in progress. Pending reset tasks from an earlier
        // finish are dropped so they cannot return the layout to IDLE in the middle of this
        // refresh.
        if (state == REFRESHING || state == LOADING) return;
        handler.removeCallbacksAndMessages(null);
        state = REFRESHING;
        setOffset(headHeight);
        if (callback != null) callback.onRefresh(this);
    }

    private void finish(String text) {
        state = DONE;
        doneText = text;
        invalidate();
        // The result text stays for 800 ms before the content snaps back. autoRefresh is the only
        // caller that cancels this task.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state = IDLE;
                setOffset(0);
            }
        }, RESULT_SHOW_TIME);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canScroll(int direction) {
        View c = content();
        return c != null && SmartUtil.canScrollVertically(c, direction);
    }

    /**
     * Returns 1 for a downward drag when the content is already at its top, -1 for an upward drag
     * when it is at its bottom, and 0 otherwise. Movement within the touch slop never counts.
     */
    private int directionFor(float dy) {
        if (dy > touchSlop && !canScroll(-1)) return 1;
        if (dy < -touchSlop && !canScroll(1)) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In busy states touches go to the child, so the list stays scrollable during a refresh.
        if (state != IDLE) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragDirection = directionFor(ev.getY() - downY);
            if (dragDirection != 0) {
                state = PULLING;
                lastY = ev.getY();
                // Intercepting sends the rest of the gesture to onTouchEvent. lastY is reset so
                // the offset starts from this point.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event; returning true keeps the
                // following moves coming here.
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    dragDirection = directionFor(ev.getY() - downY);
                    if (dragDirection != 0) state = PULLING;
                    lastY = ev.getY();
                    return true;
                }
                if (state != PULLING) return true;
                // Half of the finger movement is applied, as resistance, and the result is clamped
                // to twice the header height in the drag's direction. With a 180 px header, a 400
                // px pull gives an offset of 200, enough to refresh on release, and the offset
                // stops at 360.
                float next = offset + (ev.getY() - lastY) / 2f;
                lastY = ev.getY();
                next = dragDirection > 0 ? Math.max(0, Math.min(next, headHeight * 2))
                        : Math.min(0, Math.max(next, -headHeight * 2));
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    // A release beyond the header height settles at exactly one header height
                    // while the callback works; any shorter pull springs back to 0.
                    if (dragDirection > 0 && offset >= headHeight) {
                        state = REFRESHING;
                        setOffset(headHeight);
                        if (callback != null) callback.onRefresh(this);
                    } else if (dragDirection < 0 && -offset >= headHeight) {
                        state = LOADING;
                        setOffset(-headHeight);
                        if (callback != null) callback.onLoadMore(this);
                    } else {
                        state = IDLE;
                        setOffset(0);
                    }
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
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        String text;
        if (offset > 0) {
            text = state == DONE ? doneText : state == REFRESHING ? "正在刷新..." : offset >= headHeight ? "释放立即刷新" : "下拉刷新";
            // The baseline sits in the middle of the exposed gap, shifted by half the text size to
            // roughly center the text vertically.
            canvas.drawText(text, getWidth() / 2f, offset / 2f + textPaint.getTextSize() / 2f, textPaint);
        } else if (offset < 0) {
            text = state == DONE ? doneText : state == LOADING ? "正在加载..." : -offset >= headHeight ? "释放立即加载" : "上拉加载更多";
            canvas.drawText(text, getWidth() / 2f, getHeight() + offset / 2f + textPaint.getTextSize() / 2f, textPaint);
        }
    }
}
