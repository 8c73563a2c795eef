package com.dalteria.android.util;

/**
 * 爆料、互动发布页的图片选择器加载器，与 {@link ImageEngine} 相同。
 */
public class MatisseImageEngine extends ImageEngine {
}
