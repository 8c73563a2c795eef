/*
 * Starts a WeChat payment for one order. On creation it registers the SDK, reads the order ID from
 * the launching intent and posts a prepay request carrying the session token. On success, the
 * server's signed pay parameters are copied into a PayReq and handed to the SDK, and the activity
 * then closes at once, so the pay outcome is not handled here. Before closing, it stores the
 * returned order ID and a marker value in static AppConstants fields. Failures and non-zero codes
 * appear as toasts.
 */
package com.dalteria.android.activity.thirdsdk;

import android.content.Intent;
import android.os.Bundle;

import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.PayInfoResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FinalPayActivity extends BaseActivity {

    private static final String TAG = "FinalPayActivity";

    /**
     * Created and registered in onCreate before the request starts; onSuccess uses it to send the
     * pay request.
     */
    private IWXAPI wxApi;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null goes into the
        // request map as is.
        orderId = intent.getStringExtra("OrderID");
        requestPayOrder();
    }

    private void requestPayOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderID", orderId);
        params.put("PayWay", "WX");
        params.put("Token", UserManager.getInstance().getSessionId());

        // The request is subscribed on the io scheduler and observed on the main thread, so both
        // callbacks below can show toasts and call finish directly.
        RequestManager.getInstance(this)
                .getApiService()
                .postPayInfo("https://api.example/api/Pay/PrePay", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<PayInfoResult>() {

                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        ToastUtil.makeText(FinalPayActivity.this, R.string.payment_failure).show();
                        FinalPayActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(final PayInfoResult response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                LogUtil.d(TAG, response.toString() + "??????????????");
                                String appId = response.getData().getAppId();
                                String partnerId = response.getData().getMch_Id();
                                String prePayId = response.getData().getPrePayID();
                                String nonceStr = response.getData().getNonce_Str();
                                String timeStamp = response.getData().getTime_Stamp();
                                String packageValue = response.getData().getPackage();
                                String sign = response.getData().getSign();
                                // This local shadows the field, so the ID stored below is the one
                                // the server returned, not the one read from the intent.
                                String orderId = response.getData().getOrderID();

                                PayReq request = new PayReq();
                                request.appId = appId;
                                request.partnerId = partnerId;
                                request.prepayId = prePayId;
                                request.nonceStr = nonceStr;
                                request.timeStamp = String.valueOf(timeStamp);
                                request.packageValue = packageValue;
                                request.sign = sign;
                                wxApi.sendReq(request);
                                // Set only on this success path, after sendReq; the failure and
                                // error-code paths leave these static fields as they were.
                                AppConstants.cachedStringOne = orderId;
                                AppConstants.cachedStringSix = "2";
                                FinalPayActivity.this.finish();
                            } else if (response.getCode() / 10000 == 4) {
                                ToastUtil.makeText(FinalPayActivity.this, R.string.relogin).show();
                            } else {
                                // The code is already non-zero at this point; a message of length
                                // zero shows nothing and leaves the activity open.
                                if (response.getCode() != 0 && response.getMessage().length() > 0) {
                                    ToastUtil.makeText(FinalPayActivity.this, response.getMessage()).show();
                                    FinalPayActivity.this.finish();
                                }
                            }
                        }
                    }

                }));
    }
}
