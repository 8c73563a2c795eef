/*
 * Wires SwipeBackLayout into an activity in two steps that must run in order. onActivityCreate
 * makes the window background transparent and creates the layout. onPostCreate, once the content
 * view exists, moves that content into the layout.
 */
package com.dalteria.android.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * 右滑返回辅助类：在 onCreate 中调用 {@link #onActivityCreate()}，在 onPostCreate 中调用 {@link #onPostCreate()}
 */
public class SwipeBackHelper {

	private final Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityCreate() {
		// The transparent window lets what lies behind show through while the content slides
		// aside.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		swipeBackLayout = new SwipeBackLayout(activity);
	}

	public void onPostCreate() {
		// Calling this before onActivityCreate throws NullPointerException, because the layout is
		// created there.
		swipeBackLayout.attachToActivity(activity);
	}

	/**
	 * Returns null before onActivityCreate. Afterwards the moved content is a child of the layout,
	 * so its views are found here too.
	 */
	public View findViewById(int id) {
		if (swipeBackLayout != null) {
			return swipeBackLayout.findViewById(id);
		}
		return null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
