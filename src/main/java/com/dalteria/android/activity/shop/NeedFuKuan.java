/*
 * Shows one order that is waiting for payment and offers payment buttons, with the whole layout
 * built in code. onCreate builds a title bar, a scrolling content column that holds a loading
 * message, and a hidden bottom bar. It then stops if the order id is missing, sends the user to
 * log in, or calls loadOrder. loadOrder fetches the order on an I/O thread and, back on the main
 * thread, passes a good reply to showOrder. showOrder replaces the content and ends by calling
 * fillBottomBar. RePayResAct reuses this flow and changes only the protected hooks: title, status
 * text, whether a pickup code shows, and the bottom buttons.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.weiget.CodeTitleBar;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.thirdsdk.FinalPayActivity;
import com.dalteria.android.activity.thirdsdk.ZhiFuBaoPayActivity;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 待付款订单详情:"OrderID" 为订单号,"PayWay" 为服务器支持的支付方式(WX 微信,ZFB 支付宝;为空时两种都给)。
 * 从 /api/Pay/GetOrderPayDetail 取订单,显示商品、数量、金额、收货信息等,底部按支付方式给出支付按钮,
 * 微信走 FinalPayActivity,支付宝走 ZhiFuBaoPayActivity。点商品或店铺一栏打开 DianPuUrlActivity。
 * 同一详情页也用于退款失败(FailReturnMoney)与支付结果(RePayResAct),子类改状态文字与底部按钮。
 */
public class NeedFuKuan extends BaseActivity {

	/**
	 * Request code for the login screen. onActivityResult matches it both for the login on first
	 * launch and for the re-login prompt raised in loadOrder.
	 */
	protected static final int REQUEST_LOGIN = 0x31;

	/**
	 * Comes from the "OrderID" extra. loadOrder sends it to the server and both payment screens
	 * receive it.
	 */
	protected String orderId;
	/**
	 * Comes from the "PayWay" extra and is never null after onCreate. fillBottomBar reads an empty
	 * list as allowing both payment buttons.
	 */
	protected ArrayList<String> payWays;
	/**
	 * The last order that loaded successfully. It stays null until the first good reply, and
	 * onRestart uses that to decide whether to refresh.
	 */
	protected DetailJsResult.Data order;

	private TextView titleView;
	/**
	 * The column inside the ScrollView. showOrder clears it, so the loading or error text
	 * disappears once an order is drawn.
	 */
	protected LinearLayout content;
	/**
	 * A row of equal-width action buttons. It stays hidden until a fill method adds at least one
	 * button.
	 */
	protected LinearLayout bottomBar;
	/**
	 * Placeholder inside content that shows the loading, not-found and error texts before an order
	 * is drawn.
	 */
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("OrderID");
		payWays = getIntent().getStringArrayListExtra("PayWay");
		// The fallback keeps payWays non-null, so fillBottomBar can call isEmpty and contains
		// without null checks.
		if (payWays == null) {
			payWays = new ArrayList<>();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f2f2f2"));
		root.addView(createTitleBar(getPageTitle()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		ScrollView scrollView = new ScrollView(this);
		content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 makes the scroll view fill all the space between the 48dp
		// title bar and the 50dp bottom bar.
		root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setPadding(dp(15), dp(40), dp(15), dp(40));
		emptyView.setText("正在加载订单…");
		content.addView(emptyView);

		bottomBar = new LinearLayout(this);
		bottomBar.setOrientation(LinearLayout.HORIZONTAL);
		// Hidden at first, so no bar shows while loading or when the load fails.
		bottomBar.setVisibility(View.GONE);
		root.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
		setContentView(root);

		// Without an order id nothing is requested, and the placeholder reports the order as
		// missing.
		if (TextUtils.isEmpty(orderId)) {
			emptyView.setText("订单不存在");
			return;
		}
		// When not logged in, loading waits for onActivityResult. That method loads on result code
		// 6 and otherwise closes this screen.
		if (!isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return;
		}
		loadOrder();
	}

	/** 标题 */
	protected String getPageTitle() {
		return "待付款订单";
	}

	/** 订单状态说明 */
	protected String getStatusText(DetailJsResult.Data data) {
		return "待付款";
	}

	/** 底部操作:按支付方式给出支付按钮 */
	protected void fillBottomBar(DetailJsResult.Data data) {
		bottomBar.removeAllViews();
		// An empty list enables both buttons. Otherwise the codes must match exactly, including
		// case. For example, ["ZFB"] gives only the second button and ["wx"] gives none.
		boolean wx = payWays.isEmpty() || payWays.contains("WX");
		boolean zfb = payWays.isEmpty() || payWays.contains("ZFB");
		if (wx) {
			addBottomButton("微信支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The payment screen gets only the order id. When the user comes back,
					// onRestart reloads the order so its new state shows.
					Intent intent = new Intent(NeedFuKuan.this, FinalPayActivity.class);
					intent.putExtra("OrderID", orderId);
					startActivity(intent);
				}
			});
		}
		if (zfb) {
			addBottomButton("支付宝支付", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NeedFuKuan.this, ZhiFuBaoPayActivity.class);
					intent.putExtra("OrderID", orderId);
					startActivity(intent);
				}
			});
		}
		// If payWays named neither code, no button was added and the bar stays hidden.
		bottomBar.setVisibility(bottomBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	protected void addBottomButton(String text, View.OnClickListener listener) {
		TextView button = new TextView(this);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		// The colour comes from the theme. parseColor falls back to a fixed colour if the theme
		// string does not parse.
		button.setBackgroundColor(parseColor(themeColor));
		button.setOnClickListener(listener);
		// Zero width with weight 1 splits the bar evenly, so two buttons each take half.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		// Each button after the first gets a 1dp left margin, which leaves a thin gap between
		// neighbours.
		if (bottomBar.getChildCount() > 0) {
			lp.leftMargin = dp(1);
		}
		bottomBar.addView(button, lp);
	}

	protected void loadOrder() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Sends the session token and the order id, plus a fixed group id that goes with every
		// call.
		params.put("Token", UserManager.getInstance().getSessionId());
		params.put("OrderId", orderId);
		params.put("NewsPaperGroupId", "8908");
		// The request runs on an I/O thread and the reply arrives on the main thread, because the
		// callback changes views.
		RequestManager.getInstance(this).getApiService().getDetailJs("https://api.example/api/Pay/GetOrderPayDetail", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<DetailJsResult>(this, new ResultCallback<DetailJsResult>() {
					@Override
					public void onSuccess(DetailJsResult result) {
						// Code 0 with data is the only success path. order is saved before drawing
						// so that onRestart knows a reload makes sense.
						if (result != null && result.getCode() == 0 && result.getData() != null) {
							order = result.getData();
							showOrder(order);
						} else if (result != null && result.getCode() / 10000 == 4) {
							ToastUtil.makeText(NeedFuKuan.this, R.string.relogin).show();
							startActivityForResult(new Intent(NeedFuKuan.this, LoginActivity.class), REQUEST_LOGIN);
						} else {
							// Any other reply shows the server's message when it has one, and a
							// fixed not-found text when it does not.
							emptyView.setText(result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "订单不存在");
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						// Network failures and other errors differ only in the text shown. No
						// retry is attempted.
						emptyView.setText(isNetworkError ? "网络不给力,请稍后再试" : "订单加载失败");
					}
				}));
	}

	protected void showOrder(final DetailJsResult.Data data) {
		// Clearing first removes the loading text and, on reloads from onRestart, the earlier
		// rendering, so blocks never pile up.
		content.removeAllViews();
		// 商品
		LinearLayout goods = new LinearLayout(this);
		goods.setOrientation(LinearLayout.HORIZONTAL);
		goods.setBackgroundColor(Color.WHITE);
		goods.setPadding(dp(15), dp(12), dp(15), dp(12));
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		goods.addView(image, new LinearLayout.LayoutParams(dp(90), dp(70)));
		// An empty image URL shows the default image directly. Otherwise the default image serves
		// as the placeholder while the image loads.
		if (!TextUtils.isEmpty(data.getImage())) {
			Glide.with(this).load(data.getImage()).placeholder(R.mipmap.default_image).into(image);
		} else {
			image.setImageResource(R.mipmap.default_image);
		}
		LinearLayout goodsText = new LinearLayout(this);
		goodsText.setOrientation(LinearLayout.VERTICAL);
		goodsText.setPadding(dp(10), 0, 0, 0);
		goodsText.addView(text(data.getOrderName(), 16, "#333333"));
		goodsText.addView(text("数量 " + data.getCount() + "   单价 ￥" + data.getUnitPrice(), 14, "#969696"));
		goods.addView(goodsText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the goods block passes the sales index as the goods id and target 1.
				// The merchant row below passes an empty id and target 2.
				openPage(data.getUrl(), data.getOrderName(), data.getImage(), String.valueOf(data.getSalesIdx()), 1);
			}
		});
		content.addView(goods, blockParams());

		// 店铺
		if (!TextUtils.isEmpty(data.getMerchantName())) {
			TextView merchant = row("店铺", data.getMerchantName());
			merchant.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPage(data.getMerchantUrl(), data.getMerchantName(), data.getMerchantImage(), "", 2);
				}
			});
			content.addView(merchant, blockParams());
		}

		LinearLayout info = new LinearLayout(this);
		info.setOrientation(LinearLayout.VERTICAL);
		info.addView(row("订单状态", getStatusText(data)));
		info.addView(row("订单号", data.getOrderNo()));
		info.addView(row("实付金额", "￥" + data.getPrice()));
		// Order type 1 adds the freight, the delivery address when there is one, and any note.
		// Other order types skip all three.
		if (data.getOrderType() == 1) {
			info.addView(row("运费", "￥" + data.getFreight()));
			DetailJsResult.Data.UserAddress address = data.getUserAddress();
			if (address != null) {
				info.addView(row("收货人", address.getName()));
				info.addView(row("联系电话", address.getPhoneNum()));
				info.addView(row("收货地址", address.getAddress()));
			}
			if (!TextUtils.isEmpty(data.getLeaveWord())) {
				info.addView(row("备注", data.getLeaveWord()));
			}
		}
		// The payment method and payment time rows appear only when the server filled those
		// fields.
		if (!TextUtils.isEmpty(data.getPayWay())) {
			info.addView(row("支付方式", payWayName(data.getPayWay())));
		}
		if (!TextUtils.isEmpty(data.getPayTime())) {
			info.addView(row("支付时间", data.getPayTime()));
		}
		// The pickup code and its validity need order type 0, a non-empty code and
		// showExtractionCode returning true, which never happens in this class.
		if (data.getOrderType() == 0 && !TextUtils.isEmpty(data.getExtractionCode()) && showExtractionCode()) {
			info.addView(row("券码", data.getExtractionCode()));
			if (!TextUtils.isEmpty(data.getValidTime())) {
				info.addView(row("有效期", data.getValidTime()));
			}
		}
		content.addView(info, blockParams());

		if (!TextUtils.isEmpty(data.getNotice())) {
			TextView notice = text(data.getNotice(), 14, "#969696");
			notice.setPadding(dp(15), dp(12), dp(15), dp(12));
			notice.setBackgroundColor(Color.WHITE);
			content.addView(notice, blockParams());
		}
		// The buttons are rebuilt last, from the same freshly loaded data as the blocks above.
		fillBottomBar(data);
	}

	/** 是否显示券码,待付款订单还没有券码 */
	protected boolean showExtractionCode() {
		return false;
	}

	/**
	 * Matches "WX" and "ZFB" without regard to case; any other value is shown unchanged. For
	 * example, "wx" gets the first label and "CASH" stays "CASH".
	 */
	protected String payWayName(String payWay) {
		if ("WX".equalsIgnoreCase(payWay)) {
			return "微信支付";
		} else if ("ZFB".equalsIgnoreCase(payWay)) {
			return "支付宝支付";
		}
		return payWay;
	}

	protected void openPage(String url, String title, String image, String goodsId, int to) {
		// Without a URL the tap does nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(this, DianPuUrlActivity.class);
		intent.putExtra("INTENT_LINK_URL", url);
		intent.putExtra("Title", title);
		intent.putExtra("Image", image);
		intent.putExtra("GoodsID", goodsId);
		intent.putExtra("To", to);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN) {
			// Result code 6 from the login screen counts as a successful login. Any other result,
			// including backing out, closes this screen, since loading needs a session token.
			if (resultCode == 6) {
				loadOrder();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从支付页回来后刷新订单状态
		if (order != null) {
			loadOrder();
		}
	}

	/**
	 * Each block gets a 10dp top margin, which shows as grey gaps between the white blocks on the
	 * grey root.
	 */
	private LinearLayout.LayoutParams blockParams() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(10);
		return lp;
	}

	protected TextView row(String label, String value) {
		// The label and value are joined by a full-width colon. A null value becomes empty text
		// instead of "null".
		TextView row = text(label + "：" + (value == null ? "" : value), 15, "#333333");
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(dp(15), dp(10), dp(15), dp(10));
		return row;
	}

	protected TextView text(String value, int sp, String color) {
		TextView tv = new TextView(this);
		// null becomes empty text. The colour must be a valid colour string, or Color.parseColor
		// throws.
		tv.setText(value == null ? "" : value);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(Color.parseColor(color));
		return tv;
	}

	private View createTitleBar(String title) {
		return CodeTitleBar.create(this, title, CodeTitleBar.color(themeColor));
	}

	protected int parseColor(String color) {
		try {
			// Color.parseColor throws IllegalArgumentException, a RuntimeException, on input it
			// cannot read. The catch turns that into the fixed fallback colour.
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	protected int dp(int value) {
		// Converts dp to pixels for the screen density and truncates the result. For example, 15dp
		// at density 1.5 is 22.5, which becomes 22 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
