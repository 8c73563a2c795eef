/*
 * Callback with one no-argument method for an add-image action.
 */
package com.dalteria.android.util;

/**
 * 图片列表中点击“添加图片”的回调
 */
public interface ImageAddListener {
	void onAdd();
}
