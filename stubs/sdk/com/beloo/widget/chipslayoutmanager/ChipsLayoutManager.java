// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), which the registry does not serve.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Lays items out as chips: left to right, wrapping to a new row when the next item does not fit (rows
 * scroll vertically). With STRATEGY_FILL_VIEW the spare width of each full row is shared among its items.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    public static final int STRATEGY_DEFAULT = 0;
    public static final int STRATEGY_FILL_VIEW = 1;
    public static final int STRATEGY_FILL_SPACE = 4;
    public static final int STRATEGY_CENTER = 5;

    private int orientation = HORIZONTAL;
    private int rowStrategy = STRATEGY_DEFAULT;
    private int childGravity = Gravity.CENTER_VERTICAL;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private boolean scrollingEnabled = true;
    private boolean strategyForLastRow;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max < 1 ? Integer.MAX_VALUE : max;
            return this;
        }

        public Builder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            rowStrategy = strategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            strategyForLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int available = Math.max(0, right - left);
        int top = getPaddingTop();
        int i = 0;
        while (i < count) {
            // Measure one row.
            int rowStart = i;
            int rowWidth = 0;
            int rowHeight = 0;
            while (i < count && i - rowStart < maxViewsInRow) {
                View v = recycler.getViewForPosition(i);
                addView(v);
                measureChildWithMargins(v, 0, 0);
                int w = getDecoratedMeasuredWidth(v) + margins(v, true);
                if (i > rowStart && rowWidth + w > available) {
                    removeAndRecycleView(v, recycler);
                    break;
                }
                rowWidth += w;
                rowHeight = Math.max(rowHeight, getDecoratedMeasuredHeight(v) + margins(v, false));
                i++;
            }
            int n = i - rowStart;
            boolean lastRow = i >= count;
            int spare = Math.max(0, available - rowWidth);
            int extraEach = 0;
            int x = left;
            if (!lastRow || strategyForLastRow) {
                if (rowStrategy == STRATEGY_FILL_VIEW) extraEach = spare / n;
                else if (rowStrategy == STRATEGY_CENTER) x += spare / 2;
            }
            int gap = (rowStrategy == STRATEGY_FILL_SPACE && (!lastRow || strategyForLastRow) && n > 1)
                    ? spare / (n - 1) : 0;
            // Place the row: its views are the last n attached.
            int firstChild = getChildCount() - n;
            for (int c = 0; c < n; c++) {
                View v = getChildAt(firstChild + c);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
                int w = getDecoratedMeasuredWidth(v) + extraEach;
                int h = getDecoratedMeasuredHeight(v);
                int vTop = top - scrollOffset + lp.topMargin;
                if ((childGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    vTop += (rowHeight - h - lp.topMargin - lp.bottomMargin) / 2;
                } else if ((childGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                    vTop += rowHeight - h - lp.topMargin - lp.bottomMargin;
                }
                if (extraEach > 0) {
                    v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth() + extraEach, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
                layoutDecoratedWithMargins(v, x, vTop - lp.topMargin, x + w + lp.leftMargin + lp.rightMargin,
                        vTop + h + lp.bottomMargin);
                x += w + lp.leftMargin + lp.rightMargin + gap;
            }
            top += rowHeight;
        }
        contentHeight = top + getPaddingBottom();
        int maxScroll = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxScroll) {
            offsetChildrenVertical(scrollOffset - maxScroll);
            scrollOffset = maxScroll;
        }
    }

    private int margins(View v, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled && contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxScroll, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
