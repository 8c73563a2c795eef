// Stand-in for the PLDroidPlayer library (com.pili.pldroid.player), which the registry does not serve.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * A black video surface that holds the video path and play state and reports that state to the listeners
 * and the media controller the code sets. No decoding happens here (the native player is not available):
 * start() marks the video as playing and reports the first frame as rendered.
 */
public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {

    /**
     * Unlike the library, which fits the video to the ratio chosen in setDisplayAspectRatio, this
     * stub stores the ratio but never reads it when measuring, so the surface is always laid out
     * 16:9 or exact.
     */
    public static final int ASPECT_RATIO_ORIGIN = 0;
    public static final int ASPECT_RATIO_FIT_PARENT = 1;
    public static final int ASPECT_RATIO_PAVED_PARENT = 2;
    public static final int ASPECT_RATIO_16_9 = 3;
    public static final int ASPECT_RATIO_4_3 = 4;

    private String videoPath;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private IMediaController mediaController;
    private PLOnInfoListener onInfoListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;
    private PLOnPreparedListener onPreparedListener;
    private boolean looping;
    private boolean mirror;
    private int aspectRatio = ASPECT_RATIO_ORIGIN;
    private int displayOrientation;
    private boolean playing;
    private boolean prepared;
    private long position;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /** Without an exact height (wrap_content) the surface takes a 16:9 height for its width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        playing = false;
        position = 0;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    public AVOptions getAVOptions() {
        return avOptions;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) mediaController.hide();
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(prepared);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        // Completion is never reported in this stub, since nothing plays, whereas the library
        // calls this listener when the stream ends.
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public int getDisplayAspectRatio() {
        return aspectRatio;
    }

    public void setDisplayOrientation(int degree) {
        displayOrientation = degree;
        setRotation(degree);
    }

    /** Starts (or resumes) the video given to setVideoPath; without a path it reports an open error. */
    @Override
    public void start() {
        if (videoPath == null || videoPath.length() == 0) {
            if (onErrorListener != null) onErrorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
            return;
        }
        playing = true;
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
        if (!prepared) {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(0);
            if (mediaController != null) mediaController.setEnabled(true);
            if (onInfoListener != null) {
                // This stub reports the first frame right after start without decoding anything;
                // the library sends it once a frame is actually rendered.
                onInfoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
        position = 0;
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
        if (mediaController != null) mediaController.hide();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        // Always 0 in this stub; the library reports the stream's length once it is prepared.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Here the position changes only through seekTo and is reset by setVideoPath and
        // stopPlayback; it never advances while playing, as it does in the library.
        return position;
    }

    @Override
    public void seekTo(long pos) {
        position = Math.max(0, pos);
    }

    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
