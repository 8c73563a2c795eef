/*
 * Lazily creates one shared instance around AudioPlayer's instance. startPlay works as a toggle:
 * the path that is playing now stops. Any other path, or any path while idle, goes to player.play.
 */
package com.dalteria.android.util;

import android.content.Context;

/**
 * 语音（音频附件）播放：点同一条再次点击时停止，点别的换成新的一条。
 */
public class VoiceManager {
    private static VoiceManager instance;
    private final AudioPlayer player;

    private VoiceManager(Context context) {
        player = AudioPlayer.getInstance(context);
    }

    /**
     * Only the first call's context reaches AudioPlayer.getInstance; later contexts are ignored.
     */
    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context);
        }
        return instance;
    }

    public void startPlay(String path) {
        if (player.isPlaying() && path != null && path.equals(player.getCurrentPath())) {
            player.stop();
            return;
        }
        player.play(path);
    }

    public void stopPlay() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }
}
