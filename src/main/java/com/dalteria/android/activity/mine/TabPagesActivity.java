/*
 * Base for screens with a title bar, a row of tabs and one fragment page per tab. onCreate first
 * calls the subclass's addPages, which fills the parallel fragments and titles lists through
 * addPage. It then builds the whole layout in code: title bar, TabLayout, then a ViewPager that
 * takes the remaining height. The pager adapter reads those lists, and setupWithViewPager labels
 * the tabs from getPageTitle.
 */
package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.weiget.CodeTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏下一排标签、每个标签一页的界面(我的活动、我的订单、积分商城):子类在 addPages 里加各页。
 */
abstract class TabPagesActivity extends BaseActivity {

	/**
	 * Kept parallel with titles: entry i of each belongs to tab i, which is why pages are only
	 * added through addPage.
	 */
	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the adapter is set and the offscreen limit is read, since both use the
		// list sizes.
		addPages();

		int barColor = parseColor(themeColor);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar(pageTitle(), barColor), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		TabLayout tabLayout = new TabLayout(this);
		tabLayout.setBackgroundColor(Color.WHITE);
		tabLayout.setTabTextColors(Color.parseColor("#333333"), barColor);
		tabLayout.setSelectedTabIndicatorColor(barColor);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

		viewPager = new ViewPager(this);
		// FragmentPagerAdapter tags its fragments with the container's id, so a pager built in
		// code needs a generated id.
		viewPager.setId(View.generateViewId());
		// Height 0 with weight 1 gives the pager all height left under the 48dp title bar and the
		// 44dp tabs.
		root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		// The limit equals the page count, so every page stays alive while the screen is open.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
	}

	/** 标题栏的文字 */
	protected abstract String pageTitle();

	/** 用 addPage 依次加各页 */
	protected abstract void addPages();

	protected void addPage(Fragment fragment, String title) {
		fragments.add(fragment);
		titles.add(title);
	}

	private class PagerAdapter extends FragmentPagerAdapter {

		PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	private View createTitleBar(String title, int barColor) {
		return CodeTitleBar.create(this, title, barColor);
	}

	/**
	 * An unparseable or null theme colour falls back to #e76414 instead of throwing.
	 */
	private int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	/**
	 * Converts dp to pixels for this screen's density, cutting off any fraction; 48dp at density
	 * 2.0 gives 96 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
