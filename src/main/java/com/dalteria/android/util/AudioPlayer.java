/*
 * Plays one audio source at a time through a single MediaPlayer owned by a lazily created
 * process-wide instance. play always calls stop first, so the previous player is stopped and
 * released before a new one is built. Preparation is asynchronous and playback starts from the
 * prepared callback. Completion and errors both go back into stop, which releases the player and
 * clears currentPath. Instance methods are synchronized on the shared instance.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * 全局共用的一个音频播放器：play 一个本地路径或网络地址，stop 停止并释放。
 * 同一时间只播放一段，再次 play 会先停掉正在播的。
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static AudioPlayer instance;

    private final Context context;
    private MediaPlayer player;
    private String currentPath;

    private AudioPlayer(Context context) {
        // The application context is kept so the shared instance does not hold on to an Activity;
        // the passed context is used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    public synchronized void play(String path) {
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            currentPath = path;
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "play " + path, e);
            stop();
        }
    }

    public synchronized boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized String getCurrentPath() {
        return currentPath;
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        currentPath = null;
    }
}
