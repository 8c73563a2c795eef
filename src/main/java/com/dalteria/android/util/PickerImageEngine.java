package com.dalteria.android.util;

/**
 * 我的记者页的图片选择器加载器，与 {@link ImageEngine} 相同。
 */
public class PickerImageEngine extends ImageEngine {
}
