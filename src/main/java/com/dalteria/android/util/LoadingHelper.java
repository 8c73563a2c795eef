/*
 * Builds PopupWindows in code for an Activity: a loading box that only the caller closes, a
 * generic dropdown for any content view, and a filter list whose rows come from FilterAdapter.
 * Each falls back to showAtCenter when no attached anchor is given, and a popup is shown only if
 * its parent has a window, yet it is returned either way. For filter lists, filterListener hears
 * onOpen after showing, and on a row click onClose from the dismissal before onSelect.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * 弹窗帮助类：加载中提示、任意内容的弹出框，以及筛选列表弹出框（分类/排序）
 *
 * @param <T> 筛选列表每项图片的类型（图片地址或资源id）
 */
public class LoadingHelper<T> {

	/** 筛选弹出框的回调；type 为 showPopup 传入的类型 */
	public interface FilterListener {
		/** 弹出框打开，anim 为箭头旋转动画 */
		void onOpen(RotateAnimation anim, int type);

		/** 弹出框关闭，anim 为箭头转回的动画 */
		void onClose(RotateAnimation anim, int type);

		/** 选中第 index 项 */
		void onSelect(int type, int index);
	}

	/**
	 * Arrow rotation time in milliseconds, used in both directions.
	 */
	private static final long ARROW_DURATION = 200;

	private final Activity activity;
	private final View rootView;
	private final String message;
	/**
	 * May stay null; every callback site checks it.
	 */
	private FilterListener filterListener;

	/**
	 * @param rootView 弹窗依附的界面根布局
	 * @param message  加载中提示的文字
	 */
	public LoadingHelper(Activity activity, View rootView, String message) {
		this.activity = activity;
		this.rootView = rootView;
		this.message = message;
	}

	public void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * 在界面中央显示加载中提示，返回的弹窗由调用方关闭
	 */
	public PopupWindow show() {
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER);
		int padding = DensityUtil.dip2px(activity, 16);
		box.setPadding(padding, padding, padding, padding);
		// ARGB 0xCC000000 is black at about 80% opacity.
		box.setBackgroundColor(0xCC000000);
		box.addView(new ProgressBar(activity));
		if (!TextUtils.isEmpty(message)) {
			TextView text = new TextView(activity);
			text.setText(message);
			text.setTextColor(Color.WHITE);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setPadding(0, padding / 2, 0, 0);
			box.addView(text);
		}
		// Not focusable and not touchable outside, so it stays until the caller dismisses it.
		PopupWindow popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setOutsideTouchable(false);
		showAtCenter(popup);
		return popup;
	}

	/**
	 * 在 anchor 下方弹出 content，点外面关闭
	 */
	public PopupWindow showPopup(View content, View anchor) {
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so touches outside can dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		// A detached anchor has no window token and cannot anchor a dropdown, so the popup is
		// centred instead.
		if (anchor != null && anchor.getWindowToken() != null) {
			popup.showAsDropDown(anchor);
		} else {
			showAtCenter(popup);
		}
		return popup;
	}

	/**
	 * 在 anchor 下方弹出筛选列表
	 *
	 * @param type     类型，原样传回 FilterListener
	 * @param selected 当前选中的位置
	 * @param names    各项名称
	 * @param images   各项图片；第 0 项（"全部"）没有图片，第 i 项用 images[i-1]，可为空
	 * @param allView  界面内容区，弹出框与它同宽
	 * @param anchor   弹出位置
	 */
	public PopupWindow showPopup(final int type, final int selected, final List<String> names,
								 final List<T> images, View allView, View anchor) {
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new FilterAdapter(names, images, selected));
		// Before allView has been laid out its width is 0, so the list falls back to full width.
		int width = allView != null && allView.getWidth() > 0 ? allView.getWidth()
				: ViewGroup.LayoutParams.MATCH_PARENT;
		final PopupWindow popup = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first fires the dismiss listener, so onClose reaches the listener
				// before onSelect.
				popup.dismiss();
				if (filterListener != null) {
					filterListener.onSelect(type, position);
				}
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (filterListener != null) {
					// Rotates the arrow from 180 back to 0 degrees however the popup was closed.
					filterListener.onClose(arrowAnimation(180, 0), type);
				}
			}
		});
		if (anchor != null && anchor.getWindowToken() != null) {
			popup.showAsDropDown(anchor);
		} else {
			showAtCenter(popup);
		}
		if (filterListener != null) {
			// onOpen runs even when showAtCenter found no window and nothing was shown.
			filterListener.onOpen(arrowAnimation(0, 180), type);
		}
		return popup;
	}

	/**
	 * 在 anchor 下方弹出筛选列表，各项名称取 items 里每一项的 toString()，没有图片
	 */
	public PopupWindow show(List<?> items, int type, int selected, View allView, View anchor) {
		List<String> names = new java.util.ArrayList<>();
		if (items != null) {
			for (Object item : items) {
				// String.valueOf turns a null item into the text "null".
				names.add(String.valueOf(item));
			}
		}
		return showPopup(type, selected, names, null, allView, anchor);
	}

	private void showAtCenter(PopupWindow popup) {
		// Without a root view, the Activity's decor view is the parent.
		View parent = rootView != null ? rootView : activity.getWindow().getDecorView();
		if (parent.getWindowToken() != null) {
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	private static RotateAnimation arrowAnimation(float from, float to) {
		// Pivots at the view's centre; fillAfter keeps the arrow at the end angle.
		RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(ARROW_DURATION);
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * Builds each filter row in code, with an optional icon and a name coloured by whether it is
	 * the selected position.
	 */
	private class FilterAdapter extends BaseAdapter {
		private final List<String> names;
		private final List<T> images;
		private final int selected;

		FilterAdapter(List<String> names, List<T> images, int selected) {
			this.names = names;
			this.images = images;
			this.selected = selected;
		}

		@Override
		public int getCount() {
			return names == null ? 0 : names.size();
		}

		@Override
		public Object getItem(int position) {
			return names.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built on every call; convertView is not reused.
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int padding = DensityUtil.dip2px(activity, 12);
			row.setPadding(padding, padding, padding, padding);
			// Images are shifted by one: row 0 has no icon and row 3 uses images[2]; rows past the
			// image list get none.
			if (images != null && position > 0 && position - 1 < images.size()) {
				ImageView icon = new ImageView(activity);
				int size = DensityUtil.dip2px(activity, 24);
				LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
				iconParams.rightMargin = padding;
				row.addView(icon, iconParams);
				// Loaded with no placeholder, original shape and caching on.
				ImageLoader.loadImage(images.get(position - 1), icon, 0, 0, true);
			}
			TextView text = new TextView(activity);
			text.setText(names.get(position));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The selected row's text is orange, every other row dark grey.
			text.setTextColor(position == selected ? Color.parseColor("#e76414") : Color.parseColor("#323232"));
			row.addView(text);
			return row;
		}
	}
}
