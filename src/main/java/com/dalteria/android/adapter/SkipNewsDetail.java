/*
 * Picks the screen to open for a tapped article and starts it, passing the article as a
 * serializable extra under "NEWS_DATA_LIST". The checks run in a fixed order: topic type (7 or -7)
 * first, then ad (typeValue 15), live (mediaType 8), and typeValue 18, with the commented web
 * container as the fallback, so an article matching several rules takes the first one. The column
 * name and id given to the constructor are forwarded to the live and fallback screens only.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteria.android.R;
import com.dalteria.android.activity.news.AdtailWebView;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.activity.news.ZhiboWebActivity;
import com.dalteria.android.activity.news.ZhuangTiNew;
import com.dalteria.android.activity.other.YingtanLeaderActivity;

public class SkipNewsDetail {

	private Context context;
	private Article article;
	private String column_name;
	/**
	 * Boxed Long, forwarded as-is in the intent extra, so a null passes through without unboxing
	 * here.
	 */
	private Long column_getId;
	
	
	public SkipNewsDetail(Article article,Context context,String column_name,Long column_getId){
		this.article = article;
		this.context = context;
		this.column_name=column_name;
		this.column_getId=column_getId;
	}
	
	/**
	 * 页面跳转
	 */
	public void skipNewsDetailActivity() {
		//判断点击item的type，跳转到不同的activity
		//专题
		if (article.getType()==7 || article.getType()==-7) {
			Intent intent = new Intent(context,ZhuangTiNew.class);
			// The id goes through its text form into an int; an id whose text is not an int, such
			// as a value beyond int range, makes parseInt throw NumberFormatException.
			intent.putExtra("SubjectId", Integer.parseInt(String.valueOf(article.getId())));
			intent.putExtra("title", article.getTitle());
			Bundle bundle = new Bundle();
 			bundle.putSerializable("NEWS_DATA_LIST", article);
 			intent.putExtras(bundle);
			this.context.startActivity(intent);
		}
	/** 广告数据是typeValue==15；直播数据是mediaType==8 */	
		else if (article.getTypeValue() ==15) {  
			// Ads get only the article bundle, with no column name or id.
			Intent intent_adt = new Intent(context, AdtailWebView.class);
			Bundle bundle = new Bundle();  
			bundle.putSerializable("NEWS_DATA_LIST", article);
			intent_adt.putExtras(bundle);
			this.context.startActivity(intent_adt);
		}
		else if (article.getMediaType() ==8) {  
			 // Live articles carry the column name and id, like the fallback container.
			 Intent intent = new Intent(context, ZhiboWebActivity.class);
			 intent.putExtra("INTENT_COLUMN_NAME",column_name);
			 intent.putExtra("INTENT_COLUMN_ID",column_getId);
			 Bundle bundle = new Bundle();  
			 bundle.putSerializable("NEWS_DATA_LIST", article);
			 intent.putExtras(bundle);
			 this.context.startActivity(intent);
		}else if(article.getTypeValue() == 18){
			// This screen gets no extras, so the article's data is not passed on.
			Intent intentwen = new Intent(context, YingtanLeaderActivity.class);
			context.startActivity(intentwen);
		}
		else{
			// Any article not caught above opens the comment-enabled web container.
			gotoNextActivity(article);
		}
	}

	/* 跳转到容器页
	*/
	private void gotoNextActivity(Article _article) {
		Intent intent = new Intent();
		intent.setClass(context, WebNewsHasCommentActivity.class);
	    intent.putExtra("INTENT_COLUMN_NAME",column_name);
		intent.putExtra("INTENT_COLUMN_ID",column_getId);
		
		Bundle bundle = new Bundle();  
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * A non-empty session id counts as logged in; otherwise the login screen is started for result
	 * with request code 0 and a push-up animation, and false is returned at once without waiting
	 * for the login to finish. The cast requires the context to be an Activity.
	 */
	private boolean isLogin() {
		boolean isLogin = false;
		if (UserManager.getInstance().getSessionId() != null
				&& UserManager.getInstance().getSessionId().length() > 0) {
			isLogin = true;
		} else {
			Intent it = new Intent(context, LoginActivity.class);
			((Activity) context).startActivityForResult(it, 0);
			((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return isLogin;
	}
}
