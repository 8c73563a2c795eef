package com.dalteria.android.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.fragment.collect.CollectShangPinFragment;
import com.dalteria.android.fragment.collect.FavoriteShopFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城:商城首页(ReTaoChengFragment,按分类浏览商家与商品、搜索)、收藏的商品(CollectShangPinFragment)、
 * 收藏的店铺(FavoriteShopFragment)三页。我的页"积分兑换"、发现页商城入口与网页里的 JumpToIntegralIndex 打开本页。
 */
public class ShangChenbiActivity extends BaseActivity {

	private final List<Fragment> fragments = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragments.add(ReTaoChengFragment.newInstance(true, "", false));
		titles.add("商城");
		fragments.add(new CollectShangPinFragment());
		titles.add("收藏的商品");
		fragments.add(new FavoriteShopFragment());
		titles.add("收藏的店铺");

		int barColor = parseColor(themeColor);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar("积分商城", barColor), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		TabLayout tabLayout = new TabLayout(this);
		tabLayout.setBackgroundColor(Color.WHITE);
		tabLayout.setTabTextColors(Color.parseColor("#333333"), barColor);
		tabLayout.setSelectedTabIndicatorColor(barColor);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

		viewPager = new ViewPager(this);
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		tabLayout.setupWithViewPager(viewPager);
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
		FrameLayout bar = new FrameLayout(this);
		bar.setBackgroundColor(barColor);
		TextView back = new TextView(this);
		back.setText("\u2039");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back, new FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		TextView titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.leftMargin = dp(56);
		lp.rightMargin = dp(56);
		bar.addView(titleView, lp);
		return bar;
	}

	private int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
