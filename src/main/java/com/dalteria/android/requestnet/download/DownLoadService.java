/*
 * Downloads one installer file per intent on the IntentService worker thread, running in the
 * foreground with a progress notification. onHandleIntent calls download(), which streams the body
 * to a file and updates the notification each time the whole-percent value changes. On success the
 * file path is saved to shared preferences, and requestInstall() posts to the main thread. There
 * it opens the install screen, or, when install permission is missing on Android 8 and later, asks
 * the main activity to open the permission settings. A failed download leaves no new file and
 * requests no install.
 */
package com.dalteria.android.requestnet.download;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.R;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包（Intent 中的 "url"），通知栏显示进度；下载完成后保存路径并打开安装界面。
 * 需要“安装未知应用”授权时先打开授权设置，主界面在返回（请求码 85）后按保存的路径安装。
 */
public class DownLoadService extends IntentService {

	private static final String TAG = "DownLoadService";
	private static final String CHANNEL_ID = "download";
	private static final int NOTIFICATION_ID = 0x2d1;
	/** 主界面安装时读取的安装包路径 */
	public static final String PREF_KEY_INSTALL_APK = "PREF_KEY_INSTALL_APK_UIL";
	/** 主界面处理“安装未知应用”授权返回的请求码 */
	private static final int INSTALL_REQUEST_CODE = 85;

	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;

	public DownLoadService() {
		super("DownLoadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Channels exist only from Android 8; creating an existing channel again does not
		// duplicate it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
		// setOnlyAlertOnce stops the repeated progress updates from alerting each time; the bar
		// starts at 0 of 100.
		builder = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setOnlyAlertOnce(true)
				.setProgress(100, 0, false);
		// The service stays in the foreground under this notification for the whole download,
		// until stopForeground(true) removes it after download() returns.
		startForeground(NOTIFICATION_ID, builder.build());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent or a missing url ends the work without downloading.
		String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		File apk = download(url);
		stopForeground(true);
		if (apk != null) {
			// The path is stored before install is requested, so it is still available if
			// installation has to wait for the permission screen.
			SharedPreferences prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
			prefs.edit().putString(PREF_KEY_INSTALL_APK, apk.getAbsolutePath()).apply();
			requestInstall(apk);
		}
	}

	private File download(String url) {
		// A non-empty ApiConfig.cachedDeviceKey is used as the directory path. Otherwise
		// app-specific external storage is used, falling back to internal files when that returns
		// null.
		File dir = TextUtils.isEmpty(ApiConfig.cachedDeviceKey) ? getExternalFilesDir(null) : new File(ApiConfig.cachedDeviceKey);
		if (dir == null) {
			dir = getFilesDir();
		}
		// The mkdirs result is ignored; an unusable directory shows up as an IOException when the
		// file is opened.
		dir.mkdirs();
		// A path ending in app-2.apk keeps that name. A path with no last segment, or one not
		// ending in .apk, gives <package>.apk instead, so the same file is overwritten each time.
		String name = Uri.parse(url).getLastPathSegment();
		if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
			name = getPackageName() + ".apk";
		}
		File target = new File(dir, name);
		Request request = new Request.Builder().url(url).build();
		Response response = null;
		try {
			// Runs synchronously on the worker thread through the shared client, so the
			// dalteria.api rewrite and the 30-second timeouts apply to the download too.
			response = RequestManager.getInstance(this).getClient().newCall(request).execute();
			ResponseBody body = response.body();
			// On a non-2xx code nothing is written and null is returned; the finally block still
			// closes the response.
			if (!response.isSuccessful() || body == null) {
				LogUtil.e(TAG, "download failed: HTTP " + response.code());
				return null;
			}
			// contentLength is -1 when the size is unknown; the file is still written, but the bar
			// stays at 0.
			long total = body.contentLength();
			InputStream in = body.byteStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					if (total > 0) {
						// done*100 is computed as a long before dividing, so large files do not
						// overflow; 3,500,000 of 7,000,000 bytes gives 50. Notifying only when the
						// whole percent changes means about a hundred updates instead of one per 8
						// KB buffer.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							updateProgress(percent);
						}
					}
				}
			} finally {
				// Both streams are closed even when a read or write throws; the exception then
				// reaches the catch below.
				out.close();
				in.close();
			}
			return target;
		} catch (IOException e) {
			LogUtil.e(TAG, "download failed: " + e);
			// The partial file is deleted so a truncated installer is not kept.
			target.delete();
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	private void updateProgress(int percent) {
		if (notificationManager != null) {
			// The builder from onCreate is reused, so the title and icon stay while the bar and
			// percent text change.
			builder.setProgress(100, percent, false).setContentText(percent + "%");
			notificationManager.notify(NOTIFICATION_ID, builder.build());
		}
	}

	/** 打开安装界面；没有“安装未知应用”授权时先由主界面打开授权设置 */
	private void requestInstall(final File apk) {
		// Runs on the main looper so the activity calls happen on the UI thread, not the
		// IntentService worker.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AheadNews2Application app = AheadNews2Application.getInstance();
				Activity main = app == null ? null : app.mainActivity;
				// On Android 8 and later, if install permission is missing and a main activity
				// exists, the settings screen is opened for result with code 85 and no install
				// starts here. With no main activity, the install intent is sent anyway.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						&& !getPackageManager().canRequestPackageInstalls() && main != null) {
					Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
							Uri.parse("package:" + getPackageName()));
					main.startActivityForResult(settings, INSTALL_REQUEST_CODE);
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri uri = FileProvider.getUriForFile(DownLoadService.this, getPackageName() + ".provider", apk);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				}
				// NEW_TASK is required because the activity is started from the service context,
				// not from an activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}
		});
	}
}
