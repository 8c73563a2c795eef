/*
 * Hides the soft keyboard for an activity. Each other method here is an alias that ends in
 * hideSoftInput.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity 相关工具
 */
public class ActivityUtils {

	private ActivityUtils() {
	}

	/** 隐藏软键盘 */
	public static void hideSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			// When nothing has focus, the decor view still supplies the window token that
			// hideSoftInputFromWindow needs.
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags of 0 hide the keyboard whether it was opened implicitly or explicitly.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideSoftInput(activity);
	}

	/** 界面暂停时收起软键盘，避免键盘留在下一个界面上 */
	public static void onActivityPause(Activity activity) {
		hideSoftInput(activity);
	}

	public static void onActivityPaused(Activity activity) {
		onActivityPause(activity);
	}
}
