/*
 * Keeps a multi-line EditText scrollable inside a scrolling parent by asking the parent not to
 * intercept touches while the text can still scroll up or down.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 多行输入框：放在 ScrollView 中时，输入框自身还能上下滚动，就不让父布局抢走滑动。
 */
public class DefineEditText extends EditText {

    public DefineEditText(Context context) {
        super(context);
    }

    public DefineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked on every event: when the text fits with no scroll in either direction, the
        // parent keeps intercepting as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Released on UP or CANCEL so the next gesture starts with the parent free to
                // intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }
}
