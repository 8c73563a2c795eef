/*
 * Implements the PLDroid player's IMediaController as a horizontal bar with a play/pause button,
 * elapsed time, a seek bar and total time, built in the constructor and hidden until shown. The
 * player calls setMediaPlayer and show/hide; show makes the bar visible, starts a progress loop
 * that refreshes the views once a second and schedules an automatic hide. All timing runs on one
 * main-looper Handler, and the showing and dragging flags decide whether the progress loop reposts
 * itself.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * 视频播放控制条：播放/暂停按钮、进度条、已播/总时长。显示 {@link #DEFAULT_TIMEOUT} 毫秒后自动隐藏；
 * 由视频控件（PLVideoTextureView.setMediaController）驱动。
 */
public class MediaController extends LinearLayout implements IMediaController {

    public static final int DEFAULT_TIMEOUT = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageButton pauseButton;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView endTime;
    private MediaPlayerControl player;
    private View anchor;
    private boolean showing;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop stops when the bar hides or a drag begins; show starts it again, which
            // onStopTrackingTouch does after a drag.
            if (showing && !dragging) handler.postDelayed(this, 1000);
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#66000000"));
        // 6 dp in pixels, e.g. 12 px at density 2.0.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);

        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setImageResource(android.R.drawable.ic_media_play);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePause();
                // Tapping restarts the hide timer, so the bar stays for another full timeout.
                show(DEFAULT_TIMEOUT);
            }
        });
        addView(pauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        currentTime = new TextView(context);
        currentTime.setTextColor(Color.WHITE);
        currentTime.setText(format(0));
        addView(currentTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        // The seek bar runs 0–1000, a per-mille of the duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || player == null) return;
                // Example: duration 200000 ms and progress 250 give 50000 ms, shown as 00:50.
                // Every user change during a drag seeks at once.
                long position = player.getDuration() * progress / 1000L;
                player.seekTo(position);
                currentTime.setText(format(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // The bar cannot auto-hide during a drag, and the progress loop pauses because
                // updateProgress returns early while dragging.
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show(DEFAULT_TIMEOUT);
            }
        });
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        endTime = new TextView(context);
        endTime.setTextColor(Color.WHITE);
        endTime.setText(format(0));
        addView(endTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Starts hidden; show() makes it visible.
        setVisibility(GONE);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
    }

    @Override
    public void setAnchorView(View view) {
        anchor = view;
    }

    public View getAnchorView() {
        return anchor;
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** 显示控制条；timeout 毫秒后自动隐藏（0 表示不自动隐藏） */
    @Override
    public void show(int timeout) {
        showing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        // Removing before posting keeps at most one progress loop and one hide timer pending,
        // however often show is called.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        handler.removeCallbacks(hideRunnable);
        // A timeout of 0 or less leaves the bar visible until hide is called.
        if (timeout > 0) handler.postDelayed(hideRunnable, timeout);
    }

    @Override
    public void hide() {
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    /** 视频首帧出现时调用：显示控制条 */
    public void onRenderingStart() {
        show(DEFAULT_TIMEOUT);
    }

    private void togglePause() {
        if (player == null) return;
        if (player.isPlaying()) player.pause();
        else player.start();
        updatePausePlay();
    }

    private void updatePausePlay() {
        boolean playing = player != null && player.isPlaying();
        pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (player == null || dragging) return;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Example: position 50000 of 200000 ms gives progress 250; a duration of 0 or less leaves
        // the bar where it was and avoids dividing by zero.
        if (duration > 0) seekBar.setProgress((int) (1000L * position / duration));
        // Buffer percentage 0–100 times 10 matches the 0–1000 scale.
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(format(position));
        endTime.setText(format(duration));
        updatePausePlay();
    }

    private static String format(long millis) {
        // Whole seconds, negative times clamped to 0. Example: 3725000 ms is 3725 s, shown as
        // 1:02:05; 65000 ms shows as 01:05.
        long total = Math.max(0, millis / 1000);
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending runnable, so neither loop keeps running after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
