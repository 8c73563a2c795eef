/*
 * Shows a location given by longitude and latitude. A header lists the name, address and raw
 * coordinates, and below it a WebView loads an Amap marker page for the point. Tapping the header
 * sends a geo: intent to any installed map app, with a toast if none can handle it. Missing
 * coordinates default to 0, so the marker then sits at 0,0.
 */
package com.dalteria.android.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.weiget.CodeTitleBar;
import com.dalteria.android.weiget.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 店铺/活动位置:"INTENT_LONGITUDE"、"INTENT_LATITUDE"(double),可选 "INTENT_SHOP_NAME"、"INTENT_SHOP_ADDRESS"。
 * 顶部显示名称与地址,下面用高德网页地图标出该点;点地址一栏交给手机上的地图应用导航。
 */
public class MyMapActivity extends BaseActivity {

	private double longitude;
	private double latitude;
	private String shopName;
	private String shopAddress;
	private WebView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		longitude = intent.getDoubleExtra("INTENT_LONGITUDE", 0);
		latitude = intent.getDoubleExtra("INTENT_LATITUDE", 0);
		shopName = intent.getStringExtra("INTENT_SHOP_NAME");
		shopAddress = intent.getStringExtra("INTENT_SHOP_ADDRESS");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// Without a shop name the title falls back to a generic label.
		root.addView(createTitleBar(TextUtils.isEmpty(shopName) ? "位置" : shopName),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		TextView addressView = new TextView(this);
		addressView.setPadding(dp(15), dp(10), dp(15), dp(10));
		addressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addressView.setTextColor(Color.parseColor("#333333"));
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(shopName)) {
			sb.append(shopName).append('\n');
		}
		if (!TextUtils.isEmpty(shopAddress)) {
			sb.append(shopAddress).append('\n');
		}
		// Coordinates are always shown, even when name and address are missing. For example,
		// 120.15 and 30.28 render as "经度 120.15  纬度 30.28".
		sb.append("经度 ").append(longitude).append("  纬度 ").append(latitude);
		addressView.setText(sb.toString());
		addressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMapApp();
			}
		});
		root.addView(addressView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mapView = new WebView(this);
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load inside this view. Any other scheme is swallowed
				// because the method returns true without loading it, so the page cannot hand off
				// to other apps from here.
				if (url.startsWith("http")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		root.addView(mapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
		// Loaded after setContentView, once the view is attached to the layout.
		mapView.loadUrl(markerUrl());
	}

	/** 高德网页地图的标点地址,经纬度顺序为 经度,纬度 */
	private String markerUrl() {
		// The name is URL-encoded as UTF-8, so spaces and Chinese text survive as a query value.
		// An empty name produces "name=" with no value.
		String name = TextUtils.isEmpty(shopName) ? "" : shopName;
		try {
			name = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "https://uri.amap.com/marker?position=" + longitude + "," + latitude + "&name=" + name + "&coordinate=gaode&callnative=0";
	}

	private void openMapApp() {
		String label = TextUtils.isEmpty(shopName) ? "" : "(" + shopName + ")";
		// A geo URI uses latitude then longitude, the reverse of the Amap URL. With latitude 30.2,
		// longitude 120.1 and name A, the URI is "geo:30.2,120.1?q=30.2,120.1(A)", where the
		// parenthesised part labels the pin.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + label));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.makeText(this, "没有可用的地图应用").show();
		}
	}

	private View createTitleBar(String title) {
		return CodeTitleBar.create(this, title, CodeTitleBar.color(themeColor));
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity is still being torn down.
		if (mapView != null) {
			mapView.destroy();
		}
		super.onDestroy();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
