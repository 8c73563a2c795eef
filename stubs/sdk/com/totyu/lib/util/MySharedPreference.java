// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Small typed wrapper over one SharedPreferences file. */
public class MySharedPreference {

    private static final String NAME = "totyu_preference";
    private static final String KEY_NEWSPAPER_GROUP = "newspaper_group_key";

    private final SharedPreferences prefs;

    public MySharedPreference(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setNewspaperGroupKey(String key) {
        prefs.edit().putString(KEY_NEWSPAPER_GROUP, key).apply();
    }

    public String getNewspaperGroupKey() {
        return prefs.getString(KEY_NEWSPAPER_GROUP, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
