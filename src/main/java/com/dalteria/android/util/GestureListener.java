/*
 * Vertical drags over the video area change the music stream volume when they start right of half
 * the screen width and window brightness otherwise, both in proportion to drag distance over
 * screen height. Volume changes collect fractional steps in volumeDelta, which onDown resets at
 * the start of each gesture.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 视频播放区的手势：右半边上下滑动调音量，左半边上下滑动调亮度
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private final Context context;
	private final AudioManager audioManager;
	private float volumeDelta;

	public GestureListener(Context context) {
		this.context = context;
		this.audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		volumeDelta = 0;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null || e2 == null || context == null) {
			return false;
		}
		// Mostly horizontal drags are left unhandled.
		if (Math.abs(distanceY) <= Math.abs(distanceX)) {
			return false;
		}
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// distanceY is positive when the finger moves up, so upward drags raise the level.
		float percent = distanceY / screenHeight;
		if (e1.getX() > screenWidth / 2f) {
			changeVolume(percent);
		} else {
			changeBrightness(percent);
		}
		return true;
	}

	private void changeVolume(float percent) {
		if (audioManager == null) {
			return;
		}
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// E.g. with max 15, a drag of 2% of the height adds 0.3; the volume moves only once the
		// total reaches a whole step, and the remainder is kept.
		volumeDelta += percent * max;
		int step = (int) volumeDelta;
		if (step == 0) {
			return;
		}
		volumeDelta -= step;
		int target = Math.max(0, Math.min(max, current + step));
		if (target != current) {
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
		}
	}

	private void changeBrightness(float percent) {
		if (!(context instanceof Activity)) {
			return;
		}
		WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		// A negative window brightness means the system default, so the adjustment starts from
		// 0.5.
		float brightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
		params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + percent));
		((Activity) context).getWindow().setAttributes(params);
	}
}
