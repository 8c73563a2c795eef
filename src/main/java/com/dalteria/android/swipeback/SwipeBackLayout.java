/*
 * Wraps an activity's content so that dragging right from the left edge closes the activity.
 * attachToActivity moves the decor's first child inside this layout, and touches go to a
 * ViewDragHelper. Its DragCallback captures the content only after a left-edge touch and makes the
 * activity translucent. It then tracks contentLeft and scrollPercent, and on release settles the
 * content fully off-screen or back to 0. The activity finishes once the content is fully out, and
 * becomes opaque again when the content returns home at rest.
 */
package com.dalteria.android.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回布局：包在Activity内容外面，从左边缘向右拖动超过阈值（或快速滑动）时关闭Activity
 */
public class SwipeBackLayout extends FrameLayout {

	/** 超过内容宽度的这个比例松手即关闭 */
	private static final float DEFAULT_SCROLL_THRESHOLD = 0.3f;
	/**
	 * Only the alpha byte, 0x99 (153), is scaled by scrimOpacity in drawChild; the black RGB part
	 * is kept.
	 */
	private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

	private Activity activity;
	private View contentView;
	private final ViewDragHelper dragHelper;
	private boolean enable = true;
	/**
	 * Set during onLayout so the layout calls made there do not start another pass through
	 * requestLayout.
	 */
	private boolean inLayout;
	/**
	 * Left offset of the content in pixels, written by the drag callback. onLayout uses it so a
	 * relayout mid-drag keeps the content where it was dragged.
	 */
	private int contentLeft;
	/**
	 * Fraction of the content width dragged: 0 at rest, 1 fully off-screen.
	 */
	private float scrollPercent;
	private float scrimOpacity;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		float density = getResources().getDisplayMetrics().density;
		// Minimum fling speed of 400 dp per second, converted to pixels: 1200 px/s at density 3.
		// Slower release speeds reach onViewReleased as 0.
		dragHelper.setMinVelocity(400 * density);
	}

	/** 是否允许滑动返回 */
	public void setEnableGesture(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnableGesture() {
		return enable;
	}

	/** 把Activity的内容放进本布局 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// With nothing to wrap, or when already attached, a second call does nothing.
		if (decor.getChildCount() == 0 || decor.getChildAt(0) == this) {
			return;
		}
		ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
		// Content without a background turns white, so the transparent window does not show
		// through it at rest.
		if (decorChild.getBackground() == null) {
			decorChild.setBackgroundColor(Color.WHITE);
		}
		// The child must be removed from the decor before it is added here, since a view can have
		// only one parent.
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/** 滑出并关闭Activity */
	public void scrollToFinishActivity() {
		if (contentView == null) {
			if (activity != null) {
				activity.finish();
			}
			return;
		}
		// Sliding one pixel past the width makes scrollPercent reach 1 in onViewPositionChanged,
		// which finishes the activity. With no content view, the activity is finished directly.
		int left = contentView.getWidth() + 1;
		dragHelper.smoothSlideViewTo(contentView, left, 0);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!enable || contentView == null) {
			return false;
		}
		try {
			return dragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!enable || contentView == null) {
			return false;
		}
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this layout.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		inLayout = true;
		if (contentView != null) {
			// The content is placed at contentLeft rather than 0, so a layout during a drag does
			// not snap it back.
			contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
					contentView.getMeasuredHeight());
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != contentView) {
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
		inLayout = false;
	}

	@Override
	public void requestLayout() {
		if (!inLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		if (child == contentView && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			// With scrimOpacity 0.5 the alpha is 153 × 0.5 = 76. Only the strip left of the
			// content's edge is tinted.
			int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
			int alpha = (int) (baseAlpha * scrimOpacity);
			int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);
			canvas.save();
			canvas.clipRect(0, 0, child.getLeft(), getHeight());
			canvas.drawColor(color);
			canvas.restore();
		}
		return ret;
	}

	@Override
	public void computeScroll() {
		// The shade fades as the drag grows: at 30% dragged it is at 70% of full.
		scrimOpacity = 1 - scrollPercent;
		// While the helper is still settling, another frame is requested so the slide animates to
		// its target.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		private boolean edgeTouched;

		@Override
		public boolean tryCaptureView(View view, int pointerId) {
			// An edge touch is remembered in edgeTouched until release, so the pointer stays
			// capturable after leaving the edge. The activity is made translucent at that moment
			// so what lies behind appears during the drag.
			boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
			if (edge) {
				edgeTouched = true;
				SwipeBackUtils.convertActivityToTranslucent(activity);
			}
			return view == contentView && edgeTouched;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A positive range is what lets ViewDragHelper capture and drag the view horizontally.
			return 1;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			contentLeft = left;
			// A left of 324 on 1080-px-wide content gives 0.3.
			scrollPercent = Math.abs((float) left / contentView.getWidth());
			invalidate();
			// Once the content is fully off-screen the activity finishes without a transition
			// animation. isFinishing prevents a second finish on later position changes.
			if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int childWidth = releasedChild.getWidth();
			// A rightward fling slides out and a leftward fling slides back. At zero velocity the
			// 0.3 threshold decides: released at 0.35 it slides out, at 0.25 it slides back.
			int left = xvel > 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD) ? childWidth + 1 : 0;
			dragHelper.settleCapturedViewAt(left, 0);
			invalidate();
			// Reset so the next gesture must start at the edge again.
			edgeTouched = false;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between 0 and its width: it cannot move left of home or past fully
			// off-screen.
			return Math.min(child.getWidth(), Math.max(left, 0));
		}

		@Override
		public void onViewDragStateChanged(int state) {
			// When dragging stops with the content back at 0, the activity becomes opaque again.
			// When it stops off-screen, the activity stays translucent while finishing.
			if (state == ViewDragHelper.STATE_IDLE && contentLeft == 0 && activity != null) {
				SwipeBackUtils.convertActivityFromTranslucent(activity);
			}
		}
	}
}
