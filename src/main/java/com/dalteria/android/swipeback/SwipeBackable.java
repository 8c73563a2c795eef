package com.dalteria.android.swipeback;

/**
 * 支持右滑返回的Activity
 */
public interface SwipeBackable {

	/** 右滑返回的布局 */
	SwipeBackLayout getSwipeBackLayout();

	/** 是否允许右滑返回 */
	void setSwipeBackEnable(boolean enable);

	/** 滑出当前界面并关闭 */
	void scrollToFinishActivity();
}
