/*
 * Lays out one list row: the content view spans the full width and the menu's buttons sit just
 * past its right edge. The menu is revealed by translating both to the left together. bind() runs
 * on every adapter getView. It swaps in new content, rebuilds the buttons when the menu object
 * changes, and always resets the row to closed. The offset is clamped between minus the total
 * button width and 0.
 */
package com.dalteria.android.weiget.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 侧滑列表的一行：内容视图铺满，菜单按钮排在右侧边外；左滑时两者一起左移，露出菜单。
 */
class SwipeMenuLayout extends FrameLayout {

    interface OnMenuItemClick {
        void onClick(SwipeMenuLayout layout, int index);
    }

    private View contentView;
    private final LinearLayout menuView;
    private SwipeMenu menu;
    private int position;
    private float offset; // 0 .. -menuWidth

    SwipeMenuLayout(Context context, final OnMenuItemClick onMenuItemClick) {
        super(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        this.onMenuItemClick = onMenuItemClick;
    }

    private final OnMenuItemClick onMenuItemClick;

    void bind(View content, SwipeMenu menu, int position) {
        this.position = position;
        if (contentView != content) {
            if (contentView != null) removeView(contentView);
            contentView = content;
            // A view can have only one parent, so content coming from elsewhere is detached before
            // it is added.
            if (content.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) content.getParent()).removeView(content);
            }
            // Index 0 keeps the content as the first child, which the list's adapter relies on
            // when it recycles the row.
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (this.menu != menu) {
            this.menu = menu;
            buildMenu();
        }
        // A reused row always starts closed.
        setOffset(0);
    }

    private void buildMenu() {
        menuView.removeAllViews();
        if (menu == null) return;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) button.setBackground(item.getBackground());
            // The icon is drawn above the title.
            if (item.getIcon() != null) button.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is the button's position in the menu's item list.
                    if (onMenuItemClick != null) onMenuItemClick.onClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    int getMenuWidth() {
        int w = 0;
        if (menu != null) for (SwipeMenuItem item : menu.getMenuItems()) w += item.getWidth();
        return w;
    }

    float getOffset() {
        return offset;
    }

    boolean isOpen() {
        return offset != 0;
    }

    void setOffset(float value) {
        // Clamps to the range from -menuWidth to 0. With two 150 px buttons, setOffset(-500) stops
        // at -300, and any positive value becomes 0.
        offset = Math.max(-getMenuWidth(), Math.min(0, value));
        if (contentView != null) contentView.setTranslationX(offset);
        menuView.setTranslationX(offset);
    }

    void open() {
        setOffset(-getMenuWidth());
    }

    void close() {
        setOffset(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // The menu starts at the row's right edge, so it stays outside the visible area until
        // translated.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
            height = contentView.getMeasuredHeight();
        }
        // The menu's width is left unconstrained so the buttons take their item widths, while its
        // height is forced to the content's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The row's height follows the content; a row without content measures 0 tall.
        setMeasuredDimension(width, height);
    }
}
