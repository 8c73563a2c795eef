/*
 * Registers the app ID with the WeChat SDK each time this receiver gets a broadcast, creating the
 * API object from the receiving context.
 */
package com.dalteria.android.activity.thirdsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}
}
