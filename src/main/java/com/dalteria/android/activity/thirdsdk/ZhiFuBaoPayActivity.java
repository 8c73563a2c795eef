/*
 * Runs an Alipay payment for one order. It first makes sure a session exists, going through
 * LoginActivity if needed, then posts a prepay request. Still on the io thread, it passes the
 * returned order string to PayTask.pay, which blocks until the payment screen returns. The raw
 * result goes to a Handler on the main thread, which parses its status and either opens the result
 * screen for the order or shows a toast; each status branch finishes the activity. Error toasts
 * raised on the io thread go through runOnUiThread.
 */
package com.dalteria.android.activity.thirdsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.RePayResAct;
import com.dalteria.android.data.PayZhiFuBaoResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.PayResult;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

public class ZhiFuBaoPayActivity extends BaseActivity {

    private static final String TAG = "ZhiFuBaoPayActivity";
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int MSG_PAY_RESULT = 1;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate, then reused by requestPayOrder after login and by the handler when it
     * opens the result screen.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderID");

        // With no session, login opens for result and the request waits for onActivityResult.
        if (UserManager.getInstance().getSessionId().length() == 0) {
            Intent loginIntent = new Intent(ZhiFuBaoPayActivity.this, LoginActivity.class);
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(loginIntent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return;
        }

        requestPayOrder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen's resultCode is not consulted; only the session ID decides. If the
        // session is still empty after login, the activity finishes without sending a request.
        if (requestCode == 0) {
            if (UserManager.getInstance().getSessionId().length() > 0) {
                requestPayOrder();
            } else {
                finish();
            }
        }
    }

    private void requestPayOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("OrderID", orderId);
        params.put("PayWay", "ZFB");
        params.put("Token", UserManager.getInstance().getSessionId());

        // Stays on the io thread: PayTask.pay blocks and must not run on the main thread
        RequestManager.getInstance(this)
                .getApiService()
                .postPayZhiFuBao("https://api.example/api/Pay/PrePay", params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver(this, new ResultCallback<PayZhiFuBaoResult>() {

                    @Override
                    protected void onFailure(Throwable throwable, boolean isHasNet) throws Exception {
                        // This callback runs on the io thread, so the toast and finish are posted
                        // to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.payment_failure).show();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final PayZhiFuBaoResult result) {
                        if (result != null && result.getCode() == 0) {
                            LogUtil.d(TAG, result.toString() + "??????????????");
                            // On code 0, the response's package field carries the order string for
                            // PayTask; the second argument true asks the SDK to show its loading
                            // indicator while paying.
                            String zhiFuBaoUrl = result.getData().getPackage();
                            PayTask alipay = new PayTask(ZhiFuBaoPayActivity.this);
                            String payInfo = alipay.pay(zhiFuBaoUrl, true);
                            Message msg = new Message();
                            msg.what = MSG_PAY_RESULT;
                            msg.obj = payInfo;
                            // Sending through the Handler moves result parsing and all UI work off
                            // the io thread.
                            handler.sendMessage(msg);
                        }

                        // Code 0 was handled above and has no effect here; a non-zero code shows
                        // the server message, and a null result shows the generic failure toast.
                        if (result != null) {
                            if (result.getCode() != 0) {
                                // A non-zero code whose message has length zero shows nothing and
                                // leaves the activity open.
                                if (result.getMessage().length() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.makeText(ZhiFuBaoPayActivity.this, result.getMessage()).show();
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.payment_failure).show();
                                    finish();
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage may touch the UI.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Statuses are compared as text. Each listed status maps to one screen or
                    // string resource, and any status not listed falls through to the generic
                    // failure toast.
                    if (resultStatus.equals("9000")) {
                        // Only this status continues to RePayResAct, carrying the same order ID
                        // that was sent in the prepay request.
                        Intent intent = new Intent(ZhiFuBaoPayActivity.this, RePayResAct.class);
                        intent.putExtra("OrderID", orderId);
                        startActivity(intent);
                        finish();
                    } else if (resultStatus.equals("8000")) {
                        ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.payment_result_confirming).show();
                        finish();
                    } else if (resultStatus.equals("6002")) {
                        ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.net_exception).show();
                        finish();
                    } else if (resultStatus.equals("6001")) {
                        ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.payment_cancel).show();
                        finish();
                    } else {
                        ToastUtil.makeText(ZhiFuBaoPayActivity.this, R.string.payment_failure).show();
                        finish();
                    }
                    break;
                }
            }
        }
    };

}
