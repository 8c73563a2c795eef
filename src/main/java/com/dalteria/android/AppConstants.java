/*
 * Holds mutable static values that one screen sets and another reads, plus the intent extra keys
 * that BaseFragmentActivity reads. Nothing here resets these values, so a reader sees whatever the
 * last writer stored, including values left from an earlier flow.
 */
package com.dalteria.android;

import android.support.v4.app.Fragment;

/**
 * 全局常量与界面间传递的共享值
 */
public class AppConstants {

	/** BaseFragmentActivity 要显示的Fragment，启动前赋值 */
	public static Fragment CURRENT_FRAGMENT;
	/** BaseFragmentActivity 的标题 (String) */
	public static final String FRAGMENT_TITLE_KEY = "fragment_title";
	/** BaseFragmentActivity 是否显示标题栏 (boolean，默认显示) */
	public static final String FRAGMENT_TITLEBAR_KEY = "fragment_titlebar";
	/** BaseFragmentActivity 是否显示返回键 (boolean，默认显示) */
	public static final String FRAGMENT_SHOW_BACK_KEY = "fragment_show_back";

	/** 头条轮播点击后需要刷新列表 */
	public static boolean isSyncEnabled = false;
	/** 待处理的报料/互动数 */
	public static int pendingCount = 0;

	/** 支付流程中缓存的订单信息：订单号、活动名、描述、图片、链接、类型("1"活动报名 "2"订单) */
	public static String cachedStringOne = "";
	public static String cachedStringTwo = "";
	public static String cachedStringThree = "";
	public static String cachedStringFour = "";
	public static String cachedStringFive = "";
	public static String cachedStringSix = "";
	/** 支付流程中缓存的活动id */
	public static int cachedCounter = 0;
}
