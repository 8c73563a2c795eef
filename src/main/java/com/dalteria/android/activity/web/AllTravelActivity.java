/*
 * Builds a web page screen in code rather than from a layout. onCreate reads the extras, stacks an
 * optional title bar above a DefineWebView that fills the rest of the screen, sets the view up and
 * loads the url. The title bar, and with it titleView, is created only when full screen is off. In
 * full screen titleView stays null and the chrome client's title updates are skipped.
 * onBackPressed steps back through the web history before it finishes the activity.
 */
package com.dalteria.android.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 旅游/公益等专区网页:打开 "url"。"flag"(long)是栏目标志(21 公益志愿者,22 旅游),
 * "isshowfullscreen" 为 true 时不显示标题栏,网页占满全屏;否则标题栏显示网页标题。
 */
public class AllTravelActivity extends BaseWebActivity {

	private String url;
	private long flag;
	private boolean fullScreen;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		flag = intent.getLongExtra("flag", 0L);
		fullScreen = intent.getBooleanExtra("isshowfullscreen", false);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		if (!fullScreen) {
			// The bar is a fixed 48dp high and spans the full width.
			root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
		}
		mWebView = new DefineWebView(this);
		// A height of 0 with weight 1 makes the web view take all the space below the bar, or the
		// whole screen when there is no bar.
		root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
		mWebView.setDefaultWebViewClient(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// titleView is null in full-screen mode, and empty titles are ignored so the bar
				// keeps the last non-empty one.
				if (titleView != null && !TextUtils.isEmpty(title)) {
					titleView.setText(title);
				}
			}
		});
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	private View createTitleBar() {
		FrameLayout bar = new FrameLayout(this);
		try {
			// Catching RuntimeException covers both a malformed colour string and a null
			// themeColor, and falls back to a fixed colour.
			bar.setBackgroundColor(Color.parseColor(themeColor));
		} catch (RuntimeException e) {
			bar.setBackgroundColor(Color.parseColor("#e76414"));
		}
		TextView back = new TextView(this);
		// A single left-pointing angle quotation mark serves as the back arrow.
		back.setText("\u2039");
		back.setTextColor(Color.WHITE);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		back.setGravity(Gravity.CENTER);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		bar.addView(back, new FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Equal 56dp margins keep the centred title clear of the 48dp back button and keep it
		// visually centred.
		lp.leftMargin = dp(56);
		lp.rightMargin = dp(56);
		bar.addView(titleView, lp);
		return bar;
	}

	@Override
	public void onBackPressed() {
		// Goes back through page history first and closes the screen only when there is none.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Converts dp to pixels for the current screen; for example, 48 at density 2.0 gives 96, and
	 * any fraction is truncated.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
