/*
 * Registers the app with the WeChat SDK whenever a broadcast arrives, creating a fresh API handle
 * each time.
 */
package com.dalteria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享时候的广播接收器
 */

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// No app id is given here; registerApp supplies it.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将该app注册到微信
		msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
	} 
}
