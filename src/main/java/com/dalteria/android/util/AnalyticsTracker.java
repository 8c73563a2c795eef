/*
 * Sends article events to Umeng's MobclickAgent as custom events through the single private track
 * method. Each public method fixes one event name: open, close, share, praise or comment. The on-
 * methods and trackComment are aliases, so trackComment and trackArticleComment record the same
 * event. Every event carries a url and an id, and comment events add their content.
 */
package com.dalteria.android.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 文章阅读、分享、点赞、评论的统计（友盟自定义事件）
 */
public class AnalyticsTracker {

	private static final AnalyticsTracker instance = new AnalyticsTracker();

	private AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return instance;
	}

	public void trackArticleOpen(Context context, String url, String articleId) {
		track(context, "article_open", url, articleId, null);
	}

	public void trackArticleClose(Context context, String url, String articleId) {
		track(context, "article_close", url, articleId, null);
	}

	public void trackArticleShare(Context context, String url, String articleId) {
		track(context, "article_share", url, articleId, null);
	}

	public void trackArticlePraise(Context context, String url, String articleId) {
		track(context, "article_praise", url, articleId, null);
	}

	public void trackArticleComment(Context context, String url, String content, String articleId) {
		// The comment text moves from the third argument to the last, to match the parameter order
		// of track.
		track(context, "article_comment", url, articleId, content);
	}

	public void trackComment(Context context, String url, String content, String articleId) {
		track(context, "article_comment", url, articleId, content);
	}

	public void onPageStart(Context context, String url, String articleId) {
		trackArticleOpen(context, url, articleId);
	}

	public void onShare(Context context, String url, String articleId) {
		trackArticleShare(context, url, articleId);
	}

	public void onComment(Context context, String url, String content, String articleId) {
		trackArticleComment(context, url, content, articleId);
	}

	public void onPageEnd(Context context, String url, String articleId) {
		trackArticleClose(context, url, articleId);
	}

	private void track(Context context, String event, String url, String articleId, String content) {
		// A null context drops the event without any report.
		if (context == null) {
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		// A null url or id becomes an empty string, so every event has both keys. Content is added
		// only when it is non-null, so an empty comment still sends the key.
		values.put("url", url == null ? "" : url);
		values.put("id", articleId == null ? "" : articleId);
		if (content != null) {
			values.put("content", content);
		}
		// Runtime failures from the analytics call are logged with the event name and never reach
		// the caller.
		try {
			MobclickAgent.onEvent(context.getApplicationContext(), event, values);
		} catch (RuntimeException e) {
			LogUtil.e("AnalyticsTracker", event + ": " + e);
		}
	}
}
