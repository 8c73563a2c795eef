// Stand-in for the PLDroidPlayer library (com.pili.pldroid.player), which the registry does not serve.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options: a map of named integer/string settings read by the video view. */
public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_DELAY_OPTIMIZATION = "delay-optimization";
    public static final String KEY_CACHE_BUFFER_DURATION = "cache-buffer-duration";
    public static final String KEY_MAX_CACHE_BUFFER_DURATION = "max-cache-buffer-duration";
    public static final String KEY_START_POSITION = "start-position";
    public static final String KEY_LOG_LEVEL = "log-level";
    public static final String KEY_FAST_OPEN = "fast-open";
    public static final String KEY_PROBESIZE = "probesize";
    public static final String KEY_SEEK_MODE = "seek-mode";

    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;

    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }

    public int getInteger(String key, int defaultValue) {
        Object v = options.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public String getString(String key) {
        Object v = options.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean containsKey(String key) {
        return options.containsKey(key);
    }
}
