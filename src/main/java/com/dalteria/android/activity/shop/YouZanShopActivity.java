/*
 * Shows a Youzan shop page in a YouzanBrowser and keeps the shop session in step with the app
 * login. onCreate builds the views and loads shopUrl. The browser's auth callback then does one of
 * four things: it pushes the stored token to the SDK and the browser, asks for a shop login, opens
 * LoginActivity, or fetches an initial token. loginYouZan and fetchInitToken make their requests
 * on the io scheduler and store accessToken, cookieKey and cookieValue on the main thread.
 * UrlHistoryClient keeps visited URLs on a stack so the back button can reload the previous page.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.youzan.YouZanBean;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResponseCallback;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Stack;

public class YouZanShopActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * This first page becomes the bottom entry of the URL history, so pressing back while it shows
	 * finishes the activity.
	 */
	private String shopUrl = "https://j.youzan.com/Z3lLIi";
	/**
	 * This must stay a compile-time constant because onActivityResult uses it as a switch case
	 * label.
	 */
	static final int loginRequestCode = 0x11;
	private FrameLayout titleBg; 
	private YouzanBrowser youzanBrowser;
	/**
	 * Shared with pageGoBack, which pops this client's history to find the page to return to.
	 */
	private UrlHistoryClient urlHistoryClient;
	private String accessToken;
	private String cookieKey;
	private String cookieValue ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStatueBarColor(R.id.top_view,themeColor,false);
		setContentView(R.layout.activity_you_zan_shop);
		initViews();
	}

	private void initViews() {
		titleBg = (FrameLayout)findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		findViewById(R.id.back).setOnClickListener(this);
			youzanBrowser = (YouzanBrowser) findViewById(R.id.youzan_view);
			urlHistoryClient = new UrlHistoryClient();
			WebSettings settings = youzanBrowser.getSettings();
			settings.setJavaScriptEnabled(true);
			// The client is set before loadUrl so that the first page's onPageStarted is seen and
			// recorded as the bottom of the stack.
			youzanBrowser.setWebViewClient(urlHistoryClient);
			youzanBrowser.loadUrl(shopUrl); //加载商城地址
			// Auth callback from the shop page. With a session, it logs in to the shop when no token
			// is stored yet, and otherwise pushes the stored token fields
			// to both the SDK and the browser. Those fields are set only by a successful
			// loginYouZan or fetchInitToken response and are null before that. Without a session,
			// it opens login when needLogin is true and otherwise fetches an initial token.
			youzanBrowser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {

                if (isLoginY()) { // 判断用户是否登录
                	// The callback returns here because loginYouZan syncs the token itself once
                	// its response arrives.
                	if (TextUtils.isEmpty(accessToken)) {
                		loginYouZan();
                		return;
                	}
                	//如果已经登录，同步用户信息到有赞
                    // 构造 YouzanToken
                    YouzanToken youzanToken = new YouzanToken();
                    youzanToken.setAccessToken(accessToken);
                    youzanToken.setCookieKey(cookieKey);
                    youzanToken.setCookieValue(cookieValue);
                    // The SDK and the browser get the same token object, so both hold the same
                    // shop session.
                    YouzanSDK.sync(YouZanShopActivity.this, youzanToken);
                    youzanBrowser.sync(youzanToken);
                } else {
                	if (needLogin) { // needLogin 为 true 表示需要登录
                        Intent intent = new Intent(YouZanShopActivity.this, LoginActivity.class);
                        // The login result comes back in onActivityResult under loginRequestCode,
                        // and the push_up animations slide LoginActivity in.
                        startActivityForResult(intent, loginRequestCode);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                	} else {
                		// 不需要登录时获取初始 token
						fetchInitToken();
                	}
				}
            }
        });

	}

    //有赞商城通过统一登录接口内部接入用户账号
	private void loginYouZan() {
		HashMap<String, Object> loginYouZanParams = new HashMap<>();
		loginYouZanParams.put("kdt_id", "YOUR_KDT_ID");
		loginYouZanParams.put("client_id", "YOUR_CLIENT_ID");
		loginYouZanParams.put("client_secret", "YOUR_CLIENT_SECRET");
		// open_user_id carries the app user's id from UserManager along with the shop and client
		// keys.
		loginYouZanParams.put("open_user_id", UserManager.getInstance().getUserId());
		// The request runs on the io scheduler and the callback on the main thread, so the fields
		// and the browser are touched only on the UI thread.
		RequestManager.getInstance(this).getApiService().youZanLogin("https://uic.youzan.com/sso/open/login", loginYouZanParams).subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(YouZanShopActivity.this, new ResponseCallback<YouZanBean>() {
					@Override
					protected void onError(Throwable error, boolean isNet) throws Exception {
					}
					@Override
					public void onSuccess(YouZanBean bean) {
						// A null bean leaves the stored fields and the browser session as they
						// were.
						if (bean != null) {
							accessToken = bean.getData().getAccess_token();
							cookieKey = bean.getData().getCookie_key();
							cookieValue = bean.getData().getCookie_value();
							YouzanToken youzanToken = new YouzanToken();
							youzanToken.setAccessToken(accessToken);
							youzanToken.setCookieKey(cookieKey);
							youzanToken.setCookieValue(cookieValue);
							// This passes the application context here, while the auth callback
							// passes the activity itself.
							YouzanSDK.sync(getApplicationContext(), youzanToken);
							youzanBrowser.sync(youzanToken);
						}
					}
				}));

	}

	//初次接入的用户通过三方接口注册和数据同步接入
	private void fetchInitToken() {
		// Unlike loginYouZan, this sends no shop or user id and does not sync its result. The
		// stored token reaches the browser only on a later auth callback made while a session
		// exists.
		HashMap<String, Object> initTokenParams = new HashMap<>();
		initTokenParams.put("client_id", "YOUR_CLIENT_ID");
		initTokenParams.put("client_secret", "YOUR_CLIENT_SECRET");
		final RequestObserver observer4 = new RequestObserver(YouZanShopActivity.this, new ResponseCallback<YouZanBean>() {
			@Override
			protected void onError(Throwable error, boolean isNet) throws Exception {

			}

			@Override
			public void onSuccess(YouZanBean bean) {
				if (bean != null){
					accessToken = bean.getData().getAccess_token();
					cookieKey = bean.getData().getCookie_key();
					cookieValue = bean.getData().getCookie_value();
				}
			}
		});
		RequestManager.getInstance(this).getApiService().youZanInitToken("https://uic.youzan.com/sso/open/initToken",initTokenParams)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(observer4);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				// pageGoBack loads the previous page when the history has one. Otherwise it
				// finishes the activity itself and returns false.
				if (pageGoBack(youzanBrowser, urlHistoryClient)) {
					// 上一页已由 pageGoBack 加载
				} else {
					finish();
				}
				break;
		}
			
	}



	public boolean isLoginY() {
		// A session counts only when its id is non-null and has at least one character.
		return UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case loginRequestCode:
				// Only result code 6 from LoginActivity starts the shop login; any other result
				// leaves the page as it is.
				if (resultCode == 6) {
					loginYouZan();
				}
				break;

		}
	}




	/**
	 * 记录网页访问历史，用于返回上一页
	 */
	class UrlHistoryClient extends WebViewClient {
		/**
		 * Holds visited URLs with the current page on top. popPreviousUrl needs at least two
		 * entries.
		 */
		private final Stack<String> pageStack = new Stack<String>();

		/**
		 * Holds the top URL taken off when a new load starts before the last one finished, so
		 * recordUrl can put it back if the new URL is empty or already on top.
		 */
		private String pendingUrl;

		/**
		 * True between onPageStarted and onPageFinished, so a start while it is true means the
		 * earlier load was replaced.
		 */
		private boolean started;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 上一次加载尚未结束时，先取出栈顶地址暂存
			if (started && pageStack.size() > 0) {
				pendingUrl = pageStack.pop();
			}
			recordUrl(url);
			started = true;
		}

		/**
		 * Example: with [A, B] and B still loading, a start for A pops B, finds A on top and
		 * pushes B back, leaving [A, B]. A start for C in the same state gives [A, C] and leaves B
		 * in pendingUrl.
		 */
		private void recordUrl(String url) {
			if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(peekUrl())) {
				if (!TextUtils.isEmpty(pendingUrl)) {
					pageStack.push(pendingUrl);
					pendingUrl = null;
				}
			} else {
				pageStack.push(url);
			}
		}

		/**
		 * Returns null on an empty stack, so the first URL never matches and is always pushed.
		 */
		private synchronized String peekUrl() {
			return pageStack.size() > 0 ? pageStack.peek() : null;
		}

		/**
		 * Example: [A, B, C] returns B and leaves [A]; loading B then pushes it again, giving [A,
		 * B]. With fewer than two entries it returns null and leaves the stack unchanged.
		 */
		public String popPreviousUrl() {
			String historyUrl = null;
			if (pageStack.size() >= 2) {
				pageStack.pop();// remove current html
				historyUrl = pageStack.pop(); // get the last html;
			}
			return historyUrl;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (started) {
				started = false;
			}
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself, so each navigation passes
			// through onPageStarted and is recorded.
			return false;
		}
	}

	public boolean pageGoBack(WebView webView1,
                              UrlHistoryClient urlHistoryClient) {
		boolean flag = true;
		String beforeUrl = urlHistoryClient.popPreviousUrl();
		if (beforeUrl != null) {
			webView1.loadUrl(beforeUrl);
		} else {
			flag = false;
			YouZanShopActivity.this.finish();
		}
		return flag;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
