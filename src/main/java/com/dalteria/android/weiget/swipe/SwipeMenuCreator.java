/*
 * Fills an empty SwipeMenu with the buttons for one row.
 */
package com.dalteria.android.weiget.swipe;

/** 为每行生成侧滑菜单 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
