// Stand-in for the Lotuseed analytics SDK (com.lotuseed.android), which the registry does not serve: counts events locally, sends nothing.
package com.lotuseed.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Lotuseed {

    private static final Map<String, Integer> COUNTS = new HashMap<>();
    private static int resumed;

    public static synchronized void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static synchronized void onEvent(String eventId, String label) {
        String key = label == null ? eventId : eventId + "/" + label;
        Integer n = COUNTS.get(key);
        COUNTS.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized void onResume(Context context) {
        resumed++;
    }

    public static synchronized void onPause(Context context) {
        if (resumed > 0) resumed--;
    }

    public static void init(Context context) {
    }

    /** How often an event (or "event/label") was reported in this process. */
    public static synchronized int getCount(String key) {
        Integer n = COUNTS.get(key);
        return n == null ? 0 : n;
    }
}
