/*
 * Builds one ImageView dot per page in a LinearLayout and keeps the dot at the current page index
 * modulo count highlighted through a page-change listener on the ViewPager. setup and setupDots
 * are aliases of initDots.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalteria.android.R;

/**
 * ViewPager 的圆点指示器：在 dotLayout 中放 count 个圆点，随翻页高亮当前页
 */
public class DotIndicatorUtil {

	private static final int DOT_SIZE_DP = 6;
	private static final int DOT_MARGIN_DP = 3;

	private DotIndicatorUtil() {
	}

	public static void initDots(Context context, ViewPager viewPager, final LinearLayout dotLayout, int count) {
		if (context == null || viewPager == null || dotLayout == null) {
			return;
		}
		// Old dots are cleared first; with one page or fewer the layout stays empty.
		dotLayout.removeAllViews();
		if (count <= 1) {
			return;
		}
		int size = DensityUtil.dip2px(context, DOT_SIZE_DP);
		int margin = DensityUtil.dip2px(context, DOT_MARGIN_DP);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dotLayout.addView(dot, params);
		}
		// Modulo maps pager positions beyond count back onto a dot, e.g. item 7 with 5 dots
		// selects dot 2.
		select(dotLayout, viewPager.getCurrentItem() % count);
		final int total = count;
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(dotLayout, position % total);
			}
		});
	}

	public static void setup(Context context, ViewPager viewPager, LinearLayout dotLayout, int count) {
		initDots(context, viewPager, dotLayout, count);
	}

	public static void setupDots(Context context, ViewPager viewPager, LinearLayout dotLayout, int count) {
		initDots(context, viewPager, dotLayout, count);
	}

	/**
	 * Only the child at index gets the selected image; all others get the unselected one.
	 */
	private static void select(LinearLayout dotLayout, int index) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			((ImageView) dotLayout.getChildAt(i)).setImageResource(
					i == index ? R.mipmap.point_selected : R.mipmap.point_unselected);
		}
	}
}
