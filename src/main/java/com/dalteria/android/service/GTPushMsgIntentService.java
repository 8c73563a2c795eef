/*
 * Receives callbacks from the push SDK. The client id is stored through UserManager.setmBaiduUid.
 * Each pass-through payload is decoded as UTF-8 JSON into an Article and, when push is turned on,
 * shown as a notification whose tap opens PushActivity with that article. The remaining SDK
 * callbacks do nothing.
 */
package com.dalteria.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.thirdsdk.PushActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.Charset;

/**
 * 接收个推消息：保存客户端id；透传消息为文章的 JSON，收到后发通知，点击经 PushActivity 打开文章
 */
public class GTPushMsgIntentService extends GTIntentService {

	private static final String TAG = "GTPushMsgIntentService";

	@Override
	public void onReceiveServicePid(Context context, int pid) {
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtil.d(TAG, "clientid=" + clientid);
		// An empty client id is not stored, so a blank callback cannot overwrite one.
		if (UserManager.getInstance() != null && !TextUtils.isEmpty(clientid)) {
			UserManager.getInstance().setmBaiduUid(clientid);
		}
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// A null message or empty payload is dropped before parsing.
		byte[] payload = msg == null ? null : msg.getPayload();
		if (payload == null || payload.length == 0) {
			return;
		}
		Article article;
		try {
			// Only malformed JSON is caught. A payload of JSON null parses to a null article,
			// which the next check skips.
			article = new Gson().fromJson(new String(payload, Charset.forName("UTF-8")), Article.class);
		} catch (JsonSyntaxException e) {
			LogUtil.e(TAG, "bad payload: " + e.getMessage());
			return;
		}
		// Messages are parsed even when push is off, but shown only when isTurnOnPush is true.
		if (article != null && UserManager.getInstance() != null && UserManager.getInstance().isTurnOnPush()) {
			showNotification(context, article);
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	private void showNotification(Context context, Article article) {
		Intent intent = new Intent(context, PushActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", article);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The current time, masked to a non-negative int, serves as both request code and
		// notification id, so each message gets its own notification and PendingIntent instead of
		// replacing the last.
		int id = (int) (System.currentTimeMillis() & 0x7fffffff);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// On Android 8 and later this notification appears only if a "push" channel already
		// exists; this class does not create it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push")
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(article.getTitle())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.notify(id, builder.build());
		}
	}
}
