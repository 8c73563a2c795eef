// Stand-in for the FlycoTabLayout library (com.flyco.tablayout), which the registry does not serve.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A horizontally scrolling row of tab titles bound to a ViewPager: the titles come from the pager adapter's
 * page titles (or the array given), tapping a tab moves the pager, paging moves the underline indicator.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, TabTitleView.Host {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ViewPager viewPager;
    private String[] titles;
    private int currentTab;
    private float currentOffset;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");
    private float textSizePx;
    private int tabPaddingPx;
    private float indicatorHeightPx;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        textSizePx = 15 * density;
        tabPaddingPx = (int) (12 * density);
        indicatorHeightPx = 2 * density;
        indicatorPaint.setColor(Color.parseColor("#ff0000"));
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        this.titles = titles;
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tab views from the titles or the pager adapter. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = getTabCount();
        for (int i = 0; i < count; i++) {
            TextView tab = TabTitleView.create(getContext(), titleAt(i), i, this);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setPadding(tabPaddingPx, (int) (10 * density), tabPaddingPx, (int) (10 * density));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        if (currentTab >= count) currentTab = Math.max(0, count - 1);
        updateTabStyles();
        invalidate();
    }

    private CharSequence titleAt(int i) {
        if (titles != null && i < titles.length) return titles[i];
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        CharSequence t = adapter == null ? null : adapter.getPageTitle(i);
        return t == null ? "" : t;
    }

    public int getTabCount() {
        if (titles != null) return titles.length;
        if (viewPager != null && viewPager.getAdapter() != null) return viewPager.getAdapter().getCount();
        return 0;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        currentTab = position;
        currentOffset = 0;
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    public TextView getTitleView(int position) {
        return (TextView) tabsContainer.getChildAt(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public OnTabSelectListener getOnTabSelectListener() {
        return listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(float heightDp) {
        indicatorHeightPx = heightDp * density;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabStyles();
    }

    public void setTextsize(float sizeSp) {
        textSizePx = sizeSp * getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            getTitleView(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    public void setTabPadding(float paddingDp) {
        tabPaddingPx = (int) (paddingDp * density);
        notifyDataSetChanged();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            getTitleView(i).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float pad = tabPaddingPx;
        canvas.drawRect(left + pad, getHeight() - indicatorHeightPx, right - pad, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
