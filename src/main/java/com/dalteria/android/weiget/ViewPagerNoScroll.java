/*
 * Blocks finger paging unless setScrollable(true) is called. The one-argument setCurrentItem
 * becomes an instant jump, while the two-argument version behaves as in ViewPager.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的 ViewPager：页面只随 setCurrentItem 切换（如底部标签）。
 */
public class ViewPagerNoScroll extends ViewPager {

    private boolean scrollable = false;

    public ViewPagerNoScroll(Context context) {
        super(context);
    }

    public ViewPagerNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否允许手指滑动翻页，默认不允许 */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrollable is false, both touch methods return false. The pager then never starts
        // a drag, and touches stay with its pages or parents.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // 切换标签时不播放滑动动画
        super.setCurrentItem(item, false);
    }
}
