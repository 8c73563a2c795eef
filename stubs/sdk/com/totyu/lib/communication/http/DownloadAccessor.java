// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.communication.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL to a file (blocking; call it off the main thread), reporting progress. */
public class DownloadAccessor {

    /** Progress in bytes; total is -1 when the server does not say. */
    public interface OnProgressListener {
        void onProgress(long done, long total);
    }

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener progressListener;
    private volatile boolean canceled;

    public DownloadAccessor(Context context) {
        mContext = context;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    /** True when the whole file arrived; else false (and onException is told). */
    public boolean execute(String url, File target) {
        canceled = false;
        try {
            return download(url, target);
        } catch (Exception e) {
            onException(e);
            if (target != null) target.delete();
            return false;
        }
    }

    protected boolean download(String url, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpAccessor.rewrite(url)).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " for " + url);
            long total = conn.getContentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (canceled) return false;
                    out.write(buf, 0, n);
                    done += n;
                    if (progressListener != null) progressListener.onProgress(done, total);
                }
                return total < 0 || done == total;
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    protected void onException(Exception e) {
        Log.w("DownloadAccessor", "download failed: " + e);
    }
}
