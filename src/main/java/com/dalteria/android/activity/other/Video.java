/*
 * Plays a video full screen from the URL in the VIDEO_URL extra. The activity finishes when that
 * URL is empty, when playback completes, or when the player reports an error. onCreate builds a
 * black frame with a centered VideoView and starts playback. onPause records the current position
 * and pauses; onResume seeks back to that position and starts again; onDestroy stops playback. The
 * position field is the only state carried between these callbacks.
 */
package com.dalteria.android.activity.other;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 全屏播放网页或新闻中的视频，链接在 "video_url" 中
 */
public class Video extends Activity {

    public static final String VIDEO_URL = "video_url";

    private VideoView videoView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView further down, because Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with wrapped height and CENTER gravity lets the video keep its aspect ratio,
        // with the black frame showing above and below it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(videoView, lp);
        setContentView(root);

        String url = getIntent().getStringExtra(VIDEO_URL);
        // A missing or empty URL closes the screen at once, and the return skips creating the
        // controller and listeners for a view that will never play.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own and the activity simply closes.
                finish();
                return true;
            }
        });
        // trim drops surrounding whitespace from the extra so it does not end up inside the parsed
        // URI.
        videoView.setVideoURI(Uri.parse(url.trim()));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Position is in milliseconds and stays 0 until the first pause.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The position > 0 check skips the onResume that follows onCreate, where start() has
        // already been called. After a pause at 12000 ms, the view seeks to 12000 and plays again.
        if (videoView != null && position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            // stopPlayback releases the media player that VideoView holds.
            videoView.stopPlayback();
        }
    }
}
