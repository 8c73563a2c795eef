/*
 * Cycles its child views on the ViewFlipper timer. setViews swaps in a new list and starts the
 * timer only when there is more than one child. On each change the new view slides up from one own
 * height below while fading in. The old view moves up by its height while fading out, and both
 * animations take 500 ms.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的跑马灯：一组视图轮流自下而上滚入，每 3 秒换一条。
 */
public class UPMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public UPMarqueeView(Context context) {
        this(context, null);
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }

    /** 换上新的一组视图，并开始滚动（多于一条时） */
    public void setViews(List<? extends View> views) {
        stopFlipping();
        removeAllViews();
        if (views == null || views.isEmpty()) return;
        for (View v : views) {
            // A view can have only one parent. One still attached elsewhere, for example from an
            // earlier list, is detached before it is added here.
            if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
            addView(v);
        }
        // A single view stays still. Null or empty input leaves the flipper empty and stopped.
        if (views.size() > 1) startFlipping();
    }
}
