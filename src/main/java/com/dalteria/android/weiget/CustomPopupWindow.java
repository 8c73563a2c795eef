/*
 * Builds a PopupWindow from values gathered in a nested Builder: the caller sets a content view or
 * layout resource, a size, whether outside touches dismiss it and an animation style. create()
 * then passes them to the private constructor, which applies them in order, so instances come only
 * from create().
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 用 Builder 配置的 PopupWindow：内容视图（或布局）、宽高、点外部是否关闭、动画。
 */
public class CustomPopupWindow extends PopupWindow {

    private CustomPopupWindow(View contentView, int width, int height, boolean outsideTouchable, int animationStyle) {
        // The window is first made focusable, then the next lines make focus follow
        // outsideTouchable, so a popup that ignores outside touches is also not focusable.
        super(contentView, width, height, true);
        setOutsideTouchable(outsideTouchable);
        setFocusable(outsideTouchable);
        // 要有背景，点外部关闭才生效
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A style of 0, the Builder default, leaves the platform animation in place.
        if (animationStyle != 0) setAnimationStyle(animationStyle);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean outsideTouchable = true;
        private int animationStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            contentView = view;
            return this;
        }

        public Builder setView(int layoutRes) {
            // Inflated with a null root, so the layout root's own layout params are not applied;
            // the popup size comes from width and height, WRAP_CONTENT unless setSize changes
            // them.
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            outsideTouchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int style) {
            animationStyle = style;
            return this;
        }

        public CustomPopupWindow create() {
            if (contentView == null) contentView = new View(context);
            return new CustomPopupWindow(contentView, width, height, outsideTouchable, animationStyle);
        }
    }
}
