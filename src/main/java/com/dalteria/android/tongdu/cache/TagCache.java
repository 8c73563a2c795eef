/*
 * Wraps one SharedPreferences file as a lazily created, process-wide singleton whose only
 * operation wipes every entry in that file.
 */
package com.dalteria.android.tongdu.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存的新闻标签。用户标签在服务器上更新后调用 clear()，下次从服务器重新取。
 */
public class TagCache {

    private static final String PREFS_NAME = "TagCache";
    private static TagCache instance;

    private final SharedPreferences prefs;

    private TagCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The context passed on
     * any later call is ignored.
     */
    public static synchronized TagCache getInstance(Context context) {
        if (instance == null) {
            instance = new TagCache(context);
        }
        return instance;
    }

    /** 清空缓存的标签 */
    public void clear() {
        // apply() writes in the background, so the removal is seen by this prefs object at once
        // but reaches disk later.
        prefs.edit().clear().apply();
    }
}
