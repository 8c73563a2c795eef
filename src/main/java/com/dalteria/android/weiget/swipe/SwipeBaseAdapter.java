/*
 * Lets the swipe list ask, row by row, whether swiping is allowed; every row allows it unless a
 * subclass overrides one of the two methods.
 */
package com.dalteria.android.weiget.swipe;

import android.widget.BaseAdapter;

/**
 * 侧滑列表的适配器基类：可按行决定能否侧滑（默认都能）。
 * 调用处用过两个名字，覆写 {@link #isSwipeEnabled} 或 {@link #getSwipEnableByPosition} 之一即可。
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

    public boolean isSwipeEnabled(int position) {
        return getSwipEnableByPosition(position);
    }

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
