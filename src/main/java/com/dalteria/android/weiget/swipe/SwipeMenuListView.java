/*
 * Wraps the caller's adapter so every row becomes a SwipeMenuLayout with a freshly created menu,
 * and turns mostly horizontal drags on a row into that row's menu offset. A swipe starts once the
 * gesture moves past the touch slop, more sideways than vertically, on a row whose menu has width
 * and whose adapter allows it. On release the row snaps open past half the menu width and closes
 * otherwise. openRow tracks the single open row: a touch on any other spot closes it first, and so
 * does opening another row from code. Swipe, open and close events go to the optional listeners.
 */
package com.dalteria.android.weiget.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑露出菜单的 ListView：每行的菜单由 {@link SwipeMenuCreator} 生成；点菜单按钮通知
 * {@link OnMenuItemClickListener}（返回 false 时菜单随即收起）。同一时间只开一行菜单。
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The row under the current gesture's down event; it is null when the touch misses every row.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;
    /**
     * The row's offset when the swipe started, so dragging an already open row continues from its
     * open position.
     */
    private float startOffset;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        onMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** 打开某行的菜单（该行须在屏幕上） */
    public void smoothOpenMenu(int position) {
        // A position outside the visible range gives a null child, and the call then does nothing.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof SwipeMenuLayout) {
            closeOpenRow();
            openRow = (SwipeMenuLayout) child;
            openRow.open();
            if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuOpen(position);
        }
    }

    /** 收起已打开的菜单 */
    public void smoothCloseMenu() {
        closeOpenRow();
    }

    private void closeOpenRow() {
        if (openRow != null && openRow.isOpen()) {
            openRow.close();
            if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuClose(openRow.getPosition());
        }
        openRow = null;
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) return null;
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean swipeAllowed(SwipeMenuLayout row) {
        if (row == null || row.getMenuWidth() == 0) return false;
        // Unwraps the adapter. Adapters that do not extend SwipeBaseAdapter let every row that has
        // a menu swipe.
        ListAdapter adapter = getAdapter() instanceof MenuAdapter ? ((MenuAdapter) getAdapter()).inner : null;
        return !(adapter instanceof SwipeBaseAdapter) || ((SwipeBaseAdapter) adapter).isSwipeEnabled(row.getPosition());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = rowAt(downX, downY);
                // A down event on any other row, or outside all rows, closes the open menu and
                // claims the whole gesture, so that tap does not reach the views of the row
                // beneath.
                if (openRow != null && openRow != touchedRow) {
                    closeOpenRow();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The drag needs more horizontal than vertical travel past the slop, so vertical
                // scrolling of the list keeps priority.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && swipeAllowed(touchedRow)) {
                    startSwipe(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startSwipe(MotionEvent ev) {
        swiping = true;
        // Resetting downX measures further movement from where the swipe began, so the row does
        // not jump by the slop distance.
        downX = ev.getX();
        startOffset = touchedRow.getOffset();
        if (onSwipeListener != null) onSwipeListener.onSwipeStart(touchedRow.getPosition());
        // Stops enclosing views from taking over the horizontal drag.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchedRow = rowAt(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Applies the same start test as onInterceptTouchEvent, for gestures whose down
                // event no child consumed and which therefore arrive here directly.
                if (!swiping) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && swipeAllowed(touchedRow)) {
                        startSwipe(ev);
                    }
                }
                if (swiping) {
                    // The offset follows the finger from the start offset, and SwipeMenuLayout
                    // clamps it to the menu width.
                    touchedRow.setOffset(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    int position = touchedRow.getPosition();
                    // Snaps open past half the menu width: with a 300 px menu, an offset of -160
                    // opens it and -140 closes it.
                    if (-touchedRow.getOffset() > touchedRow.getMenuWidth() / 2f) {
                        touchedRow.open();
                        openRow = touchedRow;
                        if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuOpen(position);
                    } else {
                        touchedRow.close();
                        if (openRow == touchedRow) openRow = null;
                        if (onMenuStateChangeListener != null) onMenuStateChangeListener.onMenuClose(position);
                    }
                    if (onSwipeListener != null) onSwipeListener.onSwipeEnd(position);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A cancel copy is passed to ListView so it ends its own tracking of the
                    // gesture and does not take the release as an item click.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 把用户的适配器的每行包进 SwipeMenuLayout */
    private class MenuAdapter implements WrapperListAdapter {
        /**
         * Kept so that swipeAllowed can reach the caller's own adapter.
         */
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // Child 0 is the content only when the row has two children. A row holding just
                // its menu view passes null, so the inner adapter builds fresh content.
                content = inner.getView(position, row.getChildAt(0) == null || row.getChildCount() < 2
                        ? null : row.getChildAt(0), parent);
            } else {
                row = new SwipeMenuLayout(getContext(), new SwipeMenuLayout.OnMenuItemClick() {
                    @Override
                    public void onClick(SwipeMenuLayout layout, int index) {
                        // The listener returns true to keep the menu open; without a listener,
                        // every click closes it.
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
                        if (!keepOpen) {
                            layout.close();
                            if (openRow == layout) openRow = null;
                        }
                    }
                });
                content = inner.getView(position, null, parent);
            }
            // A new menu is created on each getView, so bind() always sees a different menu and
            // rebuilds the buttons.
            SwipeMenu menu = new SwipeMenu(getContext());
            menu.setViewType(inner.getItemViewType(position));
            if (menuCreator != null) menuCreator.create(menu);
            row.bind(content, menu, position);
            // bind() has reset this reused row to closed, so it can no longer be the open row.
            if (row == openRow) openRow = null;
            return row;
        }

        /**
         * The remaining methods forward to the inner adapter, so counts, ids, view types and data
         * change notifications all match it.
         */
        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { inner.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { inner.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public boolean isEmpty() { return inner.isEmpty(); }
    }
}
