/*
 * Launches the system camera to write a photo to a given path, creating its parent directory
 * first. The output address is a MediaStore row whose DATA column is the path, or a share address
 * from MiscUtils when the insert throws or returns null.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 7.0 及以上拍照：file:// 地址不能再交给相机，这里通过 MediaStore 的 content:// 地址传给相机。
 * 拍好的照片写到 MediaStore 的这一项里，它的 DATA 列指向 path。
 */
public class CameraHelper {

    public static void takePhoto(Activity activity, String path, int requestCode) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        Uri uri = null;
        try {
            uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception ignored) {
        }
        if (uri == null) {
            uri = MiscUtils.getShareUri(activity, file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Read and write grants let the camera app use the content address.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no camera app to resolve the intent, nothing is launched and no result arrives.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** 同 takePhoto。 */
    public static void startCapture(Activity activity, String path, int requestCode) {
        takePhoto(activity, path, requestCode);
    }
}
