/*
 * Hosts one fragment inside a view tree built in code: an optional 48dp title bar sits above a
 * container that takes the remaining height. The fragment is handed over through the static
 * AppConstants.CURRENT_FRAGMENT. onCreate reads the title-bar options from the intent and builds
 * the views. On a fresh start it takes the fragment and clears the static slot. createTitleBar
 * draws the bar, and dp converts sizes to pixels.
 */
package com.dalteria.android.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.AppConstants;

/**
 * 显示单个Fragment的Activity：启动前把Fragment放进 {@link AppConstants#CURRENT_FRAGMENT}，
 * Intent 中可带标题({@link AppConstants#FRAGMENT_TITLE_KEY})、是否显示标题栏
 * ({@link AppConstants#FRAGMENT_TITLEBAR_KEY}，默认显示)、是否显示返回键
 * ({@link AppConstants#FRAGMENT_SHOW_BACK_KEY}，默认显示) 与标题栏颜色 ("themeColor")。
 */
public class BaseFragmentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean showTitleBar = getIntent().getBooleanExtra(AppConstants.FRAGMENT_TITLEBAR_KEY, true);
		boolean showBack = getIntent().getBooleanExtra(AppConstants.FRAGMENT_SHOW_BACK_KEY, true);
		String title = getIntent().getStringExtra(AppConstants.FRAGMENT_TITLE_KEY);
		String barColor = getIntent().getStringExtra("themeColor");
		// An empty or missing extra falls back to the base class's themeColor.
		if (TextUtils.isEmpty(barColor)) {
			barColor = themeColor;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setFitsSystemWindows(true);

		if (showTitleBar) {
			root.addView(createTitleBar(title, showBack, barColor), new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}

		FrameLayout container = new FrameLayout(this);
		// replace() finds its target by id, so this container built in code needs a generated id.
		container.setId(View.generateViewId());
		root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		// On recreation the fragment manager restores the fragment itself, so adding it again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = AppConstants.CURRENT_FRAGMENT;
			// The slot is cleared at once so a later launch cannot pick up the same instance. If
			// nothing was handed over, the screen closes instead of staying blank.
			AppConstants.CURRENT_FRAGMENT = null;
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
			} else {
				finish();
			}
		}
	}

	private View createTitleBar(String title, boolean showBack, String barColor) {
		FrameLayout bar = new FrameLayout(this);
		try {
			// If parseColor rejects the string, which surfaces as a RuntimeException, the bar
			// falls back to a fixed orange.
			bar.setBackgroundColor(Color.parseColor(barColor));
		} catch (RuntimeException e) {
			bar.setBackgroundColor(Color.parseColor("#e76414"));
		}
		// Only the exact strings #fafafa and #ffffff, in any case, count as light and get black
		// text. Strings such as #fff or #f5f5f5 still get white text.
		boolean lightBar = "#fafafa".equalsIgnoreCase(barColor) || "#ffffff".equalsIgnoreCase(barColor);
		int textColor = lightBar ? Color.BLACK : Color.WHITE;

		if (showBack) {
			TextView back = new TextView(this);
			back.setText("\u2039");
			back.setTextColor(textColor);
			back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			back.setGravity(Gravity.CENTER);
			back.setContentDescription("返回");
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			bar.addView(back, new FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.START | Gravity.CENTER_VERTICAL));
		}

		TextView titleView = new TextView(this);
		titleView.setText(title == null ? "" : title);
		titleView.setTextColor(textColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		bar.addView(titleView, titleParams);
		return bar;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: at density 2.75, dp(48) is 132 + 0.5, which truncates to
		// 132.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
