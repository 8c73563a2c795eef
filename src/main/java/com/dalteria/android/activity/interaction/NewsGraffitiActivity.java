/*
 * Reuses the graffiti library's image editor unchanged; the static starter passes this subclass as
 * the class to launch, along with the given params and request code.
 */
package com.dalteria.android.activity.interaction;

import android.app.Activity;

import cn.hzw.graffiti.GraffitiActivity;
import cn.hzw.graffiti.GraffitiParams;

/**
 * 发布互动时编辑（涂鸦）一张已选的图片：图片编辑器本身，结果以 {@link GraffitiActivity#KEY_IMAGE_PATH} 带回编辑后的路径。
 */
public class NewsGraffitiActivity extends GraffitiActivity {

    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        startActivityForResult(activity, NewsGraffitiActivity.class, params, requestCode);
    }
}
