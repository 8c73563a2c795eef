package com.dalteria.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 布局边距设置（网络状态见 {@link NetworkUtil2}）
 */
public class NetworkUtil {

	/**
	 * 设置控件的外边距(dp)；控件在 RelativeLayout 中时再加上一条对齐规则（如 RelativeLayout.ALIGN_PARENT_RIGHT）
	 */
	public static void setMargins(Context context, View view, int left, int top, int right, int bottom, int rule) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			margin.setMargins(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
					DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
			if (params instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) params).addRule(rule);
			}
			view.setLayoutParams(params);
		}
	}
}
