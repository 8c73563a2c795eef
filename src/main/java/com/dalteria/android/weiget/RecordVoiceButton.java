/*
 * Records voice while the button is held: the touch handler starts a MediaRecorder on press and
 * stops it on release, and stopRecording decides from finger position, recorder state and elapsed
 * time whether to keep or delete the file. A kept recording's whole seconds go to the listener and
 * to two static fields shared by every instance. Without setOutputFile each recording gets a new
 * timestamped AMR file in the cache directory.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * 按住录音的按钮：按下开始录音（AMR，存到给定文件），松开结束；手指上滑出按钮后松开则取消。
 * 最近一次录音的时长（秒）放在静态的 {@link #recordTime} / {@link #recordDuration} 中，供发布页读取。
 */
public class RecordVoiceButton extends Button {

    private static final String TAG = "RecordVoiceButton";
    private static final int MIN_SECONDS = 1;

    /** 最近一次录音的时长（秒） */
    public static int recordTime;
    /** 同 {@link #recordTime} */
    public static int recordDuration;

    public interface OnRecordListener {
        /** 录音完成：文件和时长（秒） */
        void onRecordFinished(File file, int seconds);

        /** 录音取消或太短 */
        void onRecordCanceled();
    }

    private MediaRecorder recorder;
    private File outputFile;
    /**
     * True when outputFile was generated here, so the next recording picks a fresh name instead of
     * overwriting it.
     */
    private boolean autoFile;
    private long startTime;
    private OnRecordListener listener;

    public RecordVoiceButton(Context context) {
        super(context);
        setText("按住 说话");
    }

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 录音存到的文件 */
    public void setOutputFile(File file) {
        outputFile = file;
        autoFile = false;
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                setText("松开 结束");
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical position counts: sliding out sideways still reads as inside.
                boolean inside = event.getY() >= 0 && event.getY() <= getHeight();
                setText(inside ? "松开 结束" : "松开手指，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                setText("按住 说话");
                // Same vertical test as ACTION_MOVE, so the label shown before release matches the
                // outcome.
                boolean cancel = event.getY() < 0 || event.getY() > getHeight();
                stopRecording(cancel);
                // Fires the click listener after every release, kept or canceled.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                setText("按住 说话");
                stopRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void startRecording() {
        if (outputFile == null || autoFile) {
            outputFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            autoFile = true;
        }
        startTime = SystemClock.elapsedRealtime();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and left null, which stopRecording later treats
            // as a failed recording.
            Log.w(TAG, "cannot record: " + e);
            releaseRecorder();
        }
    }

    private void stopRecording(boolean cancel) {
        // Truncated to whole seconds: 1999 ms counts as 1 and is kept, 999 ms counts as 0 and is
        // canceled because MIN_SECONDS is 1.
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        boolean ok = recorder != null;
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid audio was captured,
                // such as a stop right after start, and that marks the recording as failed.
                recorder.stop();
            } catch (RuntimeException e) {
                ok = false;
            }
        }
        releaseRecorder();
        if (cancel || !ok || seconds < MIN_SECONDS) {
            // Deletes the file even when the caller supplied it through setOutputFile.
            if (outputFile != null) outputFile.delete();
            if (listener != null) listener.onRecordCanceled();
            return;
        }
        recordTime = seconds;
        recordDuration = seconds;
        if (listener != null) listener.onRecordFinished(outputFile, seconds);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
