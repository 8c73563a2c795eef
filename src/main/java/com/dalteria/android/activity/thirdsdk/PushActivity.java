/*
 * Handles an article opened from a push notification. It reads an Article from the launching
 * intent and finishes within the same onCreate. When the application instance reports stepMain,
 * the article is opened directly, with the target screen chosen by its type. Otherwise
 * LoadingActivity is started with the article and an INTENT_ISPUSH flag so that screen can take
 * over. If the application instance is null, nothing is started.
 */
package com.dalteria.android.activity.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.activity.LoadingActivity;
import com.dalteria.android.activity.news.ZhiboWebActivity;
import com.dalteria.android.activity.news.ZhuangTiNew;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.Article;

public class PushActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Article newsDataList = (Article) intent.getSerializableExtra("NEWS_DATA_LIST");
		if (AheadNews2Application.getInstance() != null) {
			if (AheadNews2Application.getInstance().stepMain) {
				openArticle(PushActivity.this, newsDataList);
			} else {
				Intent startLoadingIntent = new Intent(PushActivity.this, LoadingActivity.class);
				Bundle bundle1 = new Bundle();
				startLoadingIntent.putExtra("INTENT_ISPUSH", true);
				bundle1.putSerializable("NEWS_DATA_LIST", newsDataList);
				startLoadingIntent.putExtras((bundle1));

				startLoadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startLoadingIntent);
			}
		}
		// Runs on every path, so this activity never stays on screen.
		finish();
	}

	private void openArticle(Context context, Article item) {
		// Math.abs folds negative types onto the positive cases, e.g. type -8 opens the live page
		// just like 8; any type whose absolute value is not 7 or 8 goes to the web article page.
		switch (Math.abs(item.getType())) {
		case 8: // 直播
			Intent zhibo = new Intent(PushActivity.this, ZhiboWebActivity.class);
			zhibo.putExtra("INTENT_COLUMN_NAME", "");
			zhibo.putExtra("INTENT_COLUMN_ID", (long) -1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", item);
			zhibo.putExtras(bundle);
			startActivity(zhibo);
			break;
		case 7: // 专题页
			Intent tuwenzhuanti = new Intent(PushActivity.this, ZhuangTiNew.class);
			// The id goes through its string form into an int; text that is not an integer or
			// falls outside the int range makes parseInt throw NumberFormatException.
			tuwenzhuanti.putExtra("SubjectId", Integer.parseInt(String.valueOf(item.getId())));
			tuwenzhuanti.putExtra("title", item.getTitle());
			Bundle bundleZt = new Bundle();
			bundleZt.putSerializable("NEWS_DATA_LIST", item);
			tuwenzhuanti.putExtras(bundleZt);
			startActivity(tuwenzhuanti);
			break;
		case -7:
			tuwenzhuanti = new Intent(PushActivity.this, ZhuangTiNew.class);
			tuwenzhuanti.putExtra("SubjectId", Integer.parseInt(String.valueOf(item.getId())));
			tuwenzhuanti.putExtra("title", item.getTitle());
			bundleZt = new Bundle();
			bundleZt.putSerializable("NEWS_DATA_LIST", item);
			tuwenzhuanti.putExtras(bundleZt);
			startActivity(tuwenzhuanti);
			break;
		default:
			openWebArticle(context, item);
			break;
		}
	}

	private void openWebArticle(Context mContext, Article item) {
		Intent intent;
		intent = new Intent();
		intent.setClass(mContext, WebNewsHasCommentActivity.class);
		intent.putExtra("INTENT_COLUMN_NAME", "");
		// The web article page gets column ID 0, while the live page above gets -1.
		intent.putExtra("INTENT_COLUMN_ID", (long) 0);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
