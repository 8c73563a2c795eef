/*
 * Draws one stop per label and keeps currentPosition as the selected index. Touch, next and
 * previous all go through select, which ignores out-of-range or unchanged positions, then redraws
 * and notifies the listener. setString and setCurrentPosition only clamp the index and redraw,
 * with no listener call. Drawing and hit-testing both use xOf, so a tap is matched against the
 * same x positions that were drawn.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分档选择条（如字号：小、标准、大、特大）：一条横线上等距的档位点，文字标在点上方，
 * 当前档位画成大圆点。点击或拖到某档即选中它，并通知监听器。
 */
public class SlideSelectView extends View {

    /**
     * Called with the new index only when touch, next or previous actually changes the selection.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] labels = new String[0];
    private int currentPosition;
    private OnSelectListener listener;

    public SlideSelectView(Context context) {
        this(context, null);
    }

    public SlideSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(Color.parseColor("#E76414"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 各档位的文字 */
    public void setString(String[] strings) {
        labels = strings == null ? new String[0] : strings;
        // Keeps the index valid for the new labels. For example, index 3 with two new labels
        // becomes 1, and an empty array resets it to 0.
        if (currentPosition >= labels.length) currentPosition = Math.max(0, labels.length - 1);
        invalidate();
    }

    public void setCurrentPosition(int position) {
        // With labels present, the value is clamped into 0..length-1. With none, only negatives
        // are raised to 0, and a larger value waits for setString to clamp it.
        if (labels.length > 0) position = Math.max(0, Math.min(position, labels.length - 1));
        currentPosition = Math.max(0, position);
        invalidate();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** 下一档（已在最后一档则不变） */
    public void next() {
        select(currentPosition + 1);
    }

    /** 上一档（已在第一档则不变） */
    public void previous() {
        select(currentPosition - 1);
    }

    private void select(int position) {
        // Rejecting the current position stops onSelect from firing again and again while a drag
        // stays over the same stop.
        if (labels.length == 0 || position < 0 || position >= labels.length || position == currentPosition) return;
        currentPosition = position;
        invalidate();
        if (listener != null) listener.onSelect(position);
    }

    private float xOf(int i) {
        float pad = 24 * density;
        if (labels.length <= 1) return getWidth() / 2f;
        // Stops span the width minus 24dp on each side. For example, width 400px, density 2 and
        // four labels give x = 48 + 304·i/3, that is 48, about 149.3, about 250.7 and 352. A
        // single label is centred.
        return pad + (getWidth() - 2 * pad) * i / (labels.length - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (64 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.length == 0) return;
        // The line sits at 70% of the height, which leaves room above it for labels whose baseline
        // is 16dp over the line.
        float lineY = getHeight() * 0.7f;
        canvas.drawLine(xOf(0), lineY, xOf(labels.length - 1), lineY, linePaint);
        for (int i = 0; i < labels.length; i++) {
            float x = xOf(i);
            canvas.drawCircle(x, lineY, (i == currentPosition ? 8 : 4) * density,
                    i == currentPosition ? dotPaint : linePaint);
            canvas.drawText(labels[i], x, lineY - 16 * density, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every other action, including ACTION_DOWN, keeps MOVE and UP events
        // coming to this view. With no labels, touches are declined.
        if (labels.length == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int nearest = 0;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < labels.length; i++) {
                float d = Math.abs(event.getX() - xOf(i));
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            // The nearest stop by horizontal distance wins. Dragging selects each stop it passes,
            // and releasing snaps to the closest one.
            select(nearest);
            if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
