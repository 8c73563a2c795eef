/*
 * Creates an ImageView with the given icon and click listener. It is placed 10 dp from the left
 * and 10 dp below the status bar, and added to parent with layout params of the parent's own type.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 在隐藏了标题栏的界面上加一个悬浮的返回按钮（左上角，避开状态栏）
 */
public class TitleBarUtil {

	private TitleBarUtil() {
	}

	public static ImageView addBackButton(Context context, ViewGroup parent, int iconRes, int width, int height,
										  View.OnClickListener listener) {
		ImageView back = new ImageView(context);
		back.setImageResource(iconRes);
		back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		back.setOnClickListener(listener);
		int margin = DensityUtil.dip2px(context, 10);
		// Top margin is the status bar height plus the 10 dp margin; with a 72 px status bar and a
		// 30 px margin, top is 102 px.
		int top = ScreenUtil.getStatusBarHeight(context) + margin;
		ViewGroup.MarginLayoutParams params;
		// RelativeLayout needs explicit left and top rules. FrameLayout params with no gravity
		// already put the child top-left. Any other parent gets generic MarginLayoutParams.
		if (parent instanceof RelativeLayout) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params = lp;
		} else if (parent instanceof FrameLayout) {
			params = new FrameLayout.LayoutParams(width, height);
		} else {
			params = new ViewGroup.MarginLayoutParams(width, height);
		}
		params.leftMargin = margin;
		params.topMargin = top;
		// parent must not be null. The button is returned so callers can hide or restyle it later.
		parent.addView(back, params);
		return back;
	}
}
