package com.dalteria.android.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传前压缩图片用的缩放和删除临时文件。
 */
public class BitmapUtil {

    /** 把 bitmap 缩放到 newWidth x newHeight（至少 1 像素），返回新的 bitmap，原图不回收。 */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each scale factor is target over source for its axis, with the target floored at 1; e.g.
        // 400x200 to 100x50 gives 0.25 on both axes.
        float scaleWidth = (float) (Math.max(1d, newWidth) / width);
        float scaleHeight = (float) (Math.max(1d, newHeight) / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on, so downscaled images are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** 同 scaleBitmap。 */
    public static Bitmap scale(Bitmap bitmap, double newWidth, double newHeight) {
        return scaleBitmap(bitmap, newWidth, newHeight);
    }

    /** 删除一个本地文件，不存在时返回 false。 */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // Directories and missing paths both return false without deleting anything.
        return file.isFile() && file.delete();
    }

    /** 相册返回的地址转成本地文件路径；取不到路径时复制到缓存目录。 */
    public static String uriToPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // The DATA path is used only if it names an existing file; otherwise the code
                // falls through to copying.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The copy is named by the current time and gets a .jpg extension whatever the source
        // type.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any open, read or write failure returns null.
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
