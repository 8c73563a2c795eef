/*
 * Builds a row of equally wide tabs, each an icon above a label, from data queued with addTab;
 * build() turns the queued tabs into views and updateStyles colors them. tabs and tabViews are
 * parallel lists matched by index, and updateStyles finds the icon and label by child positions 0
 * and 1. Setters called before build only store values, because updateStyles has no views to touch
 * yet; tabs added after build appear only when build runs again. Clicking another tab restyles and
 * reports onTabSelected.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 横排标签栏：每个标签是图标在上、文字在下；选中的标签用选中色和选中背景，其余用普通色和普通背景。
 * 先 addTab 若干，再 build() 生成视图。
 */
public class NavigationBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        /** 再次点击已选中的标签 */
        void onTabReselected(int position);
    }

    private static class Tab {
        final String text;
        final String selectedIcon;
        final String normalIcon;

        Tab(String text, String selectedIcon, String normalIcon) {
            this.text = text;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Index into tabs, 0 by default, so the first tab is selected after build; an index outside
     * the tab range leaves every tab in normal style.
     */
    private int selectedIndex;
    private int selectedColor = Color.parseColor("#E76414");
    private int normalColor = Color.parseColor("#777777");
    private int selectedBgColor = Color.WHITE;
    private int normalBgColor = Color.parseColor("#E7EBEB");
    private OnTabSelectedListener listener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public NavigationBar setSelectedIndex(int index) {
        selectedIndex = index;
        updateStyles();
        return this;
    }

    public NavigationBar setSelectedColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse.
        selectedColor = Color.parseColor(color);
        updateStyles();
        return this;
    }

    public NavigationBar setNormalColor(String color) {
        normalColor = Color.parseColor(color);
        updateStyles();
        return this;
    }

    public NavigationBar setSelectedBgColor(String color) {
        selectedBgColor = Color.parseColor(color);
        updateStyles();
        return this;
    }

    public NavigationBar setNormalBgColor(String color) {
        normalBgColor = Color.parseColor(color);
        updateStyles();
        return this;
    }

    public NavigationBar setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /** 加一个标签：文字、选中时的图标地址、未选中时的图标地址 */
    public NavigationBar addTab(String text, String selectedIconUrl, String normalIconUrl) {
        tabs.add(new Tab(text, selectedIconUrl, normalIconUrl));
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** 按已加的标签生成视图 */
    public NavigationBar build() {
        // Clears the old views so calling build again does not duplicate tabs.
        removeAllViews();
        tabViews.clear();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            int pad = (int) (6 * density);
            item.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(getContext());
            int size = (int) (28 * density);
            item.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(getContext());
            text.setText(tabs.get(i).text);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setGravity(Gravity.CENTER);
            item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected tab changes neither selectedIndex nor styles; only the
                    // reselect callback fires.
                    if (position == selectedIndex) {
                        if (listener != null) listener.onTabReselected(position);
                        return;
                    }
                    selectedIndex = position;
                    updateStyles();
                    if (listener != null) listener.onTabSelected(position);
                }
            });
            // Zero width with weight 1 shares the bar width equally among tabs.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabViews.add(item);
        }
        updateStyles();
        return this;
    }

    private void updateStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout item = (LinearLayout) tabViews.get(i);
            boolean selected = i == selectedIndex;
            item.setBackgroundColor(selected ? selectedBgColor : normalBgColor);
            ((TextView) item.getChildAt(1)).setTextColor(selected ? selectedColor : normalColor);
            // Every tab's icon is requested again on each restyle, picking the selected or normal
            // URL by state.
            String url = selected ? tabs.get(i).selectedIcon : tabs.get(i).normalIcon;
            ImageView icon = (ImageView) item.getChildAt(0);
            // A null or empty URL leaves whatever image the icon already shows.
            if (url != null && url.length() > 0) {
                Glide.with(getContext()).load(url).into(icon);
            }
        }
    }
}
