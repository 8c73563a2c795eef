/*
 * Closes the screen on a fast rightward fling. Every touch goes to a GestureDetector before the
 * normal dispatch, and a matching fling finishes the activity.
 */
package com.dalteria.android.activity.mine;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dalteria.android.activity.base.BaseWebActivity;

/**
 * 向右快速滑动即关闭的Activity基类
 */
public class SlipRightActivity extends BaseWebActivity {

	/** 横向滑动距离至少为屏幕宽度的这一比例 */
	private static final float MIN_DISTANCE_RATIO = 0.25f;
	private static final int MIN_VELOCITY = 500;

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The threshold is fixed from the screen width once, at creation; a 1080 px wide screen
		// gives 270 px.
		final int minDistance = (int) (getResources().getDisplayMetrics().widthPixels * MIN_DISTANCE_RATIO);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// The fling counts only when it moves right (dx positive), is more than twice as
				// horizontal as vertical, and is faster than 500 px/s; for example dx 300 with dy
				// 100 passes on a 1080 px screen.
				if (dx > minDistance && Math.abs(dx) > Math.abs(dy) * 2 && velocityX > MIN_VELOCITY) {
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch is consumed only when it completes a closing fling; every other event still
		// reaches the views, so lists and the web page keep scrolling. The null check covers
		// events that arrive before onCreate has built the detector.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
