/*
 * Bridges a web page's file input to Android pickers and the camera, holding the page's callbacks
 * until a result comes back. Each open first ends any pending callback with null, stores the new
 * ones, then launches a chooser or requests permission. Every launch goes through start with one
 * request code, and results and launch failures end in deliver, which answers both callback styles
 * once and clears them along with cameraUri.
 */
package com.dalteria.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

/**
 * 网页里 &lt;input type="file"&gt; 的选择：图片（拍照或相册）或视频（录像或相册）。
 * open 收下网页的回调，有相机权限就直接打开选择，否则以请求码 0 申请权限，
 * 调用方在 onRequestPermissionsResult 里再调 chooseImage / chooseVideo。
 * 调用方把 onActivityResult 转给这里，结果（或取消时的 null）交回网页。
 */
public class FileChooser {
    public static final int REQUEST_FILE_CHOOSER = 7701;
    public static final int REQUEST_PERMISSION = 0;

    private final Activity activity;
    private final boolean video;
    /**
     * Single-address callback; filePathCallback is the array form. Either may be null, and deliver
     * answers whichever is set.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    private Uri cameraUri;

    public FileChooser(Activity activity, boolean video) {
        this.activity = activity;
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public void open(ValueCallback<Uri> uploadMessage, ValueCallback<Uri[]> filePathCallback) {
        // 上一次没有交回的回调先以 null 结束，网页才能再次选择
        deliver(null);
        this.uploadMessage = uploadMessage;
        this.filePathCallback = filePathCallback;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (video) {
                chooseVideo();
            } else {
                chooseImage();
            }
        } else {
            // Storage permission is requested together with the camera permission.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    /** 拍照或从相册选图。 */
    public void chooseImage() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, null);
        Intent camera = imageCaptureIntent();
        if (camera != null) {
            // The camera option is offered only when a target directory could be made.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        start(chooser);
    }

    /** 录像或从相册选视频。 */
    public void chooseVideo() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("video/*");
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{videoCaptureIntent()});
        start(chooser);
    }

    /** 只拍照。 */
    public void captureImage() {
        Intent camera = imageCaptureIntent();
        if (camera == null) {
            // Answering null here keeps the page from waiting on a result that will never come.
            deliver(null);
            return;
        }
        start(camera);
    }

    /** 只录像。 */
    public void captureVideo() {
        start(videoCaptureIntent());
    }

    public void takePhoto() {
        captureImage();
    }

    public void openCamera() {
        captureImage();
    }

    public void recordVideo() {
        captureVideo();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A returned content address wins; otherwise a camera shot counts only if its file
            // exists and is non-empty, so an empty file from an aborted shot is not returned.
            if (data != null && data.getData() != null) {
                result = data.getData();
            } else if (cameraUri != null) {
                File file = new File(cameraUri.getPath());
                if (file.exists() && file.length() > 0) {
                    result = cameraUri;
                }
            }
        }
        deliver(result);
    }

    private void deliver(Uri result) {
        if (filePathCallback != null) {
            // The array callback gets null, not an empty array, when there is no result.
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        cameraUri = null;
    }

    private Intent imageCaptureIntent() {
        // Falls back to the internal cache directory when external files storage is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 7.0 及以上 file:// 地址不能交给相机，改交 FileProvider 的地址；cameraUri 仍是这个文件
        camera.putExtra(MediaStore.EXTRA_OUTPUT, MiscUtils.getShareUri(activity, file));
        return camera;
    }

    private Intent videoCaptureIntent() {
        Intent camera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 selects the high-quality recording setting.
        camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return camera;
    }

    private void start(Intent intent) {
        try {
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // A launch failure, e.g. no activity for the intent, still ends the pending callbacks
            // with null.
            deliver(null);
        }
    }
}
