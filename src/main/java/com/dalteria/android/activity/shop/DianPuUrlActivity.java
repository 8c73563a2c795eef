/*
 * Shows a goods or shop page in a DefineWebView under a title bar, adding a buy bar below only for
 * goods. The intent extras are read once in onCreate into fields. isGoods decides whether the bar
 * is built. The bar opens ReOrderActivity directly when the user is logged in. Otherwise it starts
 * LoginActivity for a result and opens the order when onActivityResult sees a success. Back steps
 * through web history before leaving the page.
 */
package com.dalteria.android.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.weiget.CodeTitleBar;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.weiget.webview.DefineWebView;

/**
 * 商品/店铺页:在 DefineWebView 中打开 "INTENT_LINK_URL"。
 * 调用方传 "Title"、"Image"、"GoodsID" 与 "To"(1 商品,2 店铺;不传为 0 也按商品)。
 * 商品页(To 不为 2 且 GoodsID 为数字)底部带"立即购买",打开下单页 ReOrderActivity(promotions_Idx = GoodsID),
 * 未登录先去登录。页面里的抢购/地图等链接由 DefineWebView 的 UrlInterceptor 处理。
 */
public class DianPuUrlActivity extends BaseWebActivity {

	/**
	 * Request code used to recognise the login result in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 0x21;

	private String linkUrl;
	private String title;
	private String image;
	private String goodsId;
	private int to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		linkUrl = intent.getStringExtra("INTENT_LINK_URL");
		title = intent.getStringExtra("Title");
		image = intent.getStringExtra("Image");
		goodsId = intent.getStringExtra("GoodsID");
		to = intent.getIntExtra("To", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		mWebView = new DefineWebView(this);
		// Zero height with weight 1 gives the web view all the space between the title bar and the
		// optional 50 dp buy bar.
		root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		if (isGoods()) {
			root.addView(createBuyBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		}
		setContentView(root);

		mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
		mWebView.setDefaultWebViewClient(true);
		// Without a URL nothing is loaded; the title bar and buy bar are still shown.
		if (!TextUtils.isEmpty(linkUrl)) {
			mWebView.loadUrl(linkUrl);
		}
	}

	/** 商品页才显示购买栏 */
	private boolean isGoods() {
		// Examples: To 2 gives false whatever the id is; GoodsID "15" gives true; "0", "-3" or
		// "abc" give false. A missing To reads as 0 and is treated like goods.
		if (to == 2 || TextUtils.isEmpty(goodsId)) {
			return false;
		}
		try {
			return Integer.parseInt(goodsId) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private View createTitleBar() {
		return CodeTitleBar.create(this, title, CodeTitleBar.color(themeColor));
	}

	private View createBuyBar() {
		TextView buy = new TextView(this);
		buy.setText("立即购买");
		buy.setTextColor(Color.WHITE);
		buy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		buy.setGravity(Gravity.CENTER);
		buy.setBackgroundColor(parseColor(themeColor));
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					openOrder();
				} else {
					// The login result comes back through onActivityResult with REQUEST_LOGIN,
					// which then calls openOrder.
					startActivityForResult(new Intent(DianPuUrlActivity.this, LoginActivity.class), REQUEST_LOGIN);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}
		});
		return buy;
	}

	private void openOrder() {
		Intent intent = new Intent(this, ReOrderActivity.class);
		// parseInt cannot throw here, because the only bar that leads to this method is built only
		// when isGoods has already parsed goodsId as a positive number.
		intent.putExtra("promotions_Idx", Integer.parseInt(goodsId));
		intent.putExtra("Image", image);
		intent.putExtra("Title", title);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录页成功返回 6
		if (requestCode == REQUEST_LOGIN && resultCode == 6) {
			openOrder();
		}
	}

	@Override
	public void onBackPressed() {
		// Walks back through pages opened inside the web view first, and finishes only when there
		// is no history left.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Same fallback as in the address form: an unparsable themeColor becomes the fixed orange
	 * instead of throwing.
	 */
	private int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
