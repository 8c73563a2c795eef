/*
 * Builds a title bar in code: a FrameLayout in barColor, holding a back arrow 48 dp wide at the
 * start that finishes the activity and a single-line white title. color turns a theme colour
 * string into a colour int, falling back to a default.
 */
package com.dalteria.android.weiget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 代码里搭的标题栏：左边返回箭头（结束界面），中间一行标题，底色为主题色。
 */
public final class CodeTitleBar {

	private CodeTitleBar() {
	}

	public static FrameLayout create(final Activity activity, CharSequence title, int barColor) {
		FrameLayout bar = new FrameLayout(activity);
		bar.setBackgroundColor(barColor);
		TextView back = new TextView(activity);
		back.setText("\u2039");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		// The arrow spans the full height of the bar. The bar's own height is set by whatever
		// layout params the caller adds it with.
		bar.addView(back, new FrameLayout.LayoutParams(dp(activity, 48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Equal 56 dp margins on both sides keep the title clear of the 48 dp arrow and centred on
		// the whole bar, not just on the space right of the arrow.
		lp.leftMargin = dp(activity, 56);
		lp.rightMargin = dp(activity, 56);
		bar.addView(titleView, lp);
		return bar;
	}

	/** 主题色；解析不了时用默认橙色 */
	public static int color(String themeColor) {
		try {
			return Color.parseColor(themeColor);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	private static int dp(Activity activity, int value) {
		// applyDimension returns a float and the cast truncates it: 48 dp at density 1.33 is
		// 63.84, which becomes 63 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
	}
}
