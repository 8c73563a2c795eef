/*
 * Switches an Activity between translucent and opaque by calling non-public Activity methods
 * through reflection. Any Throwable is caught and ignored, which leaves the activity as it was.
 * The two static methods share no state, so they can be called in either order.
 */
package com.dalteria.android.swipeback;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 把Activity切换为半透明/不透明，滑动返回时可看到下面的界面
 */
public class SwipeBackUtils {

	private SwipeBackUtils() {
	}

	/** 恢复为不透明 */
	public static void convertActivityFromTranslucent(Activity activity) {
		try {
			Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
			method.setAccessible(true);
			method.invoke(activity);
		} catch (Throwable ignored) {
			// 该隐藏接口不可用时保持原样
		}
	}

	/** 变为半透明 */
	public static void convertActivityToTranslucent(Activity activity) {
		try {
			Class<?> translucentConversionListenerClazz = null;
			// The listener type is found by scanning nested classes by name; the last match wins,
			// and no match means no conversion.
			for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
				if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
					translucentConversionListenerClazz = clazz;
				}
			}
			if (translucentConversionListenerClazz == null) {
				return;
			}
			Method method;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Class<?> optionsClazz = Class.forName("android.app.ActivityOptions");
				method = Activity.class.getDeclaredMethod("convertToTranslucent",
						translucentConversionListenerClazz, optionsClazz);
				method.setAccessible(true);
				method.invoke(activity, null, null);
			} else {
				method = Activity.class.getDeclaredMethod("convertToTranslucent",
						translucentConversionListenerClazz);
				method.setAccessible(true);
				// Wrapping null in an array passes one null argument; a bare null would be taken
				// as the whole argument array.
				method.invoke(activity, new Object[]{null});
			}
		} catch (Throwable ignored) {
			// 该隐藏接口不可用时保持原样
		}
	}
}
