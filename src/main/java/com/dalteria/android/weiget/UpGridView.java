/*
 * Replaces the height spec so the grid measures as tall as all its rows and does not need to
 * scroll itself inside a scrolling parent.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 发现页的横排 GridView：嵌在可滚动父布局中时高度按全部内容展开。
 */
public class UpGridView extends GridView {

    public UpGridView(Context context) {
        super(context);
    }

    public UpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度、AT_MOST 测量，使全部子项都被排出
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30 size bits without
        // touching its mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
