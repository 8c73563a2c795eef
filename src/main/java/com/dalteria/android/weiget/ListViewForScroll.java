/*
 * Expands a ListView to the height of every row for use inside a ScrollView, measuring with an
 * AT_MOST height of Integer.MAX_VALUE >> 2 so the size fits below MeasureSpec's mode bits.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView：高度按全部内容展开。
 */
public class ListViewForScroll extends ListView {

    public ListViewForScroll(Context context) {
        super(context);
    }

    public ListViewForScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度、AT_MOST 测量，使全部子项都被排出
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Width is measured exactly as the parent asked; only the height spec is swapped.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
