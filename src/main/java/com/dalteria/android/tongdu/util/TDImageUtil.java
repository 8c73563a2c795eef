/*
 * Shrinks an image for upload by decoding it at a power-of-two sample size and re-encoding it as
 * JPEG at quality 80 beside the source. compressImage is an alias for compress. Each failure path
 * returns the untouched source file, so callers must compare the result with the source to tell
 * whether compression happened.
 */
package com.dalteria.android.tongdu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：按边长缩小到不超过 MAX_SIDE，再以 JPEG 存到原图所在目录下的
 * "td_<name>.jpg"。失败时返回原图文件。
 */
public class TDImageUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private TDImageUtil() {
    }

    /** 压缩证件照片（身份证正反面、营业执照） */
    public static File compressImage(String path, String name) {
        return compress(path, name);
    }

    /** 压缩图片 */
    public static File compress(String path, String name) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass reads only the dimensions into bounds and allocates no pixel memory.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return source;
        }
        int sample = 1;
        // Doubles the sample until the long side fits. For a 4000×3000 image the long side goes
        // 4000, then 2000, then 1000, so sample ends at 4.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        File dir = source.getParentFile();
        // The name picks the output file, so two calls with the same name for one directory
        // overwrite each other.
        File target = new File(dir, "td_" + name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            // Runs after the return value is fixed, on success and on failure, so the decoded
            // pixels are released in both cases.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
