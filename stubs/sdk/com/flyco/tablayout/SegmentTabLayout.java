// Stand-in for the FlycoTabLayout library (com.flyco.tablayout), which the registry does not serve.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A segmented control: one rounded, stroked bar of equal segments made from the titles given to setTabData;
 * the selected segment is filled with the indicator color. Tapping a segment selects it and tells the listener.
 */
public class SegmentTabLayout extends LinearLayout implements TabTitleView.Host {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private String[] titles = new String[0];
    private int currentTab;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = Color.parseColor("#222831");
    private float tabWidthPx = -1;
    private float cornerPx;
    private OnTabSelectListener listener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        cornerPx = 4 * density;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.parseColor("#222831"));
        fillPaint.setColor(Color.parseColor("#222831"));
        dividerPaint.setColor(Color.parseColor("#222831"));
        dividerPaint.setStrokeWidth(density);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        this.titles = titles;
        if (currentTab >= titles.length) currentTab = 0;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = TabTitleView.create(getContext(), titles[i], i, this);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int pad = (int) (8 * density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            LayoutParams lp = tabWidthPx > 0
                    ? new LayoutParams((int) tabWidthPx, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            addView(tab, lp);
        }
        updateTabStyles();
    }

    public int getTabCount() {
        return titles.length;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        if (position < 0 || position >= titles.length) return;
        currentTab = position;
        updateTabStyles();
        invalidate();
    }

    public TextView getTitleView(int position) {
        return (TextView) getChildAt(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public OnTabSelectListener getOnTabSelectListener() {
        return listener;
    }

    /** Fixed width of each segment in dp (else the segments share the width equally). */
    public void setTabWidth(float tabWidthDp) {
        tabWidthPx = tabWidthDp * density;
        if (titles.length > 0) setTabData(titles);
    }

    public void setIndicatorColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorCornerRadius(float radiusDp) {
        cornerPx = radiusDp * density;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setBarStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            getTitleView(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = getChildAt(currentTab);
        if (selected != null) {
            rect.set(selected.getLeft(), 0, selected.getRight(), getHeight());
            canvas.drawRoundRect(rect, cornerPx, cornerPx, fillPaint);
        }
        for (int i = 1; i < getChildCount(); i++) {
            float x = getChildAt(i).getLeft();
            canvas.drawLine(x, 0, x, getHeight(), dividerPaint);
        }
        float half = strokePaint.getStrokeWidth() / 2;
        View last = getChildAt(getChildCount() - 1);
        float right = last == null ? getWidth() : last.getRight();
        rect.set(half, half, right - half, getHeight() - half);
        canvas.drawRoundRect(rect, cornerPx, cornerPx, strokePaint);
    }
}
