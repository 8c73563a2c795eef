/*
 * Shows a vote page in a DefineWebView under a code-built title bar tinted with the theme color.
 * onCreate reads the intent extras, builds the layout, configures the web view with the activity
 * id, name, image and link, and loads the link only when one was given. After each page finishes
 * loading, setVoteConfig runs, and back walks the web history before closing the screen.
 */
package com.dalteria.android.activity.active;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.weiget.CodeTitleBar;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * 投票活动页:在 DefineWebView 中打开 "INTENT_LINK_URL"(没有时取 "Url"),标题为 "ActivityName"。
 * 页面加载完后把用户名、sessionId、设备号交给页面(setVoteConfig),页面要求登录时
 * ("http://vote/" 或 "aheading://needlogin")由 UrlInterceptor 回到 needLogin()。
 * 调用方还传 "Id"(活动编号)与 "Imageurl"(活动图片)。
 */
public class TouPiaoActivity extends BaseWebActivity {

	private String linkUrl;
	private String activityName;
	private String imageUrl;
	private int activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		linkUrl = intent.getStringExtra("INTENT_LINK_URL");
		// An empty INTENT_LINK_URL falls back to Url, the same as a missing one.
		if (TextUtils.isEmpty(linkUrl)) {
			linkUrl = intent.getStringExtra("Url");
		}
		activityName = intent.getStringExtra("ActivityName");
		imageUrl = intent.getStringExtra("Imageurl");
		// Defaults to 0 when the caller passes no Id; the value also becomes the web view's view
		// id.
		activityId = intent.getIntExtra("Id", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar(activityName), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		mWebView = new DefineWebView(this);
		// Height 0 with weight 1 lets the web view fill all the space the 48dp title bar leaves.
		root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
		mWebView.setDefaultWebViewClient(true);
		mWebView.setId(activityId);
		mWebView.setArticalName(activityName);
		mWebView.setArticalImageurl(imageUrl);
		mWebView.setArticalUrl(linkUrl);
		mWebView.setWebViewClientAddListener(new DefineWebView.PageEventListener() {
			@Override
			public boolean shouldOverrideUrl(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 投票页需要当前用户信息
				setVoteConfig();
			}
		});
		// With neither link extra set, nothing is loaded and the page stays blank under the title.
		if (!TextUtils.isEmpty(linkUrl)) {
			mWebView.loadUrl(linkUrl);
		}
	}

	private View createTitleBar(String title) {
		return CodeTitleBar.create(this, title, CodeTitleBar.color(themeColor));
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	private int dp(int value) {
		// Converts dp to pixels with the current density and truncates, so 48dp at density 3.0
		// gives 144px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
