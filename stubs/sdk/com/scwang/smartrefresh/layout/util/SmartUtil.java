// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.widget.AbsListView;

/**
 * Helpers shared by the pull-to-refresh containers.
 */
public class SmartUtil {

    /**
     * Whether the content view can still scroll in the direction (negative: towards its top, positive: towards
     * its end); a list also counts as scrollable while its first/last row is not fully shown.
     */
    public static boolean canScrollVertically(View targetView, int direction) {
        if (targetView.canScrollVertically(direction)) return true;
        if (targetView instanceof AbsListView) {
            AbsListView list = (AbsListView) targetView;
            int n = list.getChildCount();
            if (n == 0) return false;
            if (direction < 0) {
                return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(n - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }
}
