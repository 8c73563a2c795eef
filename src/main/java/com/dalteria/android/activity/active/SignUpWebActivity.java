/*
 * Hosts a sign-up web page and turns two kinds of in-page links into native actions. A snap-up
 * link opens an order screen. An activity-pay link's query parameters become an order request to
 * the server. When the returned order has a non-zero price, a dialog offers Alipay or WeChat, and
 * each choice posts a pre-pay request for the stored order id and passes the reply to that payment
 * SDK. A zero price, or an Alipay success reported through the handler, opens the success screen
 * with the activity details taken from the launching intent. The order id and form values live in
 * fields between these steps, so the pay requests rely on the order request having succeeded
 * first.
 */
package com.dalteria.android.activity.active;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.shop.ReOrderActivity;
import com.dalteria.android.bean.mine.SignUpIdResult;
import com.dalteria.android.bean.shop.PayInfoResult;
import com.dalteria.android.data.PayZhiFuBaoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.PayResult;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.weiget.webview.UrlInterceptListener;
import com.dalteria.android.weiget.webview.WebInterceptBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web screen for one activity; the launching intent supplies the page URL plus the activity name,
 * description, image, link and id that are forwarded to the success screen or cached after
 * payment.
 */
public class SignUpWebActivity extends BaseWebActivity {

    /**
     * Message code the Alipay worker posts to mHandler, and the only case handleMessage acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String mLinkUrl;
    private String activityName;
    private String imageurl;
    private String stractivityId;
    private String strCount;
    private String strName;
    private String strGender;
    private String strPhoneNum;
    /**
     * Read once from preferences in onCreate; any non-zero value makes snap-up links show the
     * temporary-user dialog instead of opening the order screen.
     */
    private int IsTemp;
    private boolean single_wx = false, single_zfb = false, all_pay = false;
    private String strLeaveWord;
    /**
     * Set from a successful order response; both pay requests and the success-screen intents read
     * it, so it must be filled before any payment choice is made.
     */
    private String order_Idx;
    private FileChooser uploadWebImage;
    private String h5acceptType;
    private boolean isConnectNet;
    private ImageView mReturn;
    private SharedPreferences settings;
    private IWXAPI api;
    private String fine_Url;
    private String activityDescription;
    /**
     * Payment-choice dialog, kept so onDestroy can dismiss it if the activity closes while it is
     * showing.
     */
    private Dialog dialog;
    private int actionId;
    private static final String TAG = "SignUpWebActivity";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.web_signup_layout);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // The WeChat API is created and registered here because both the pay dialog and
        // WxOrderRequestTask use this instance later.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("INTENT_LINK_URL");
        activityName = getIntent().getStringExtra("ActivitName");
        activityDescription = getIntent().getStringExtra("ActivityDescription");
        imageurl = getIntent().getStringExtra("ImageUrl");
        fine_Url = getIntent().getStringExtra("Fine_Url");
        // Falls back to 0 when the extra is missing; the value is passed on unchanged with the
        // other activity details.
        actionId = getIntent().getIntExtra("ActionId", 0);
        IsTemp = settings.getInt("IsTemp", 0);

        initStatueBarColor(R.id.title_bg, "#ffffff", true, Float.valueOf(0.2f));
        // Connectivity is checked only once, and initViews uses the result to decide whether to
        // load the page at all.
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        findViews();
        initViews();
    }

    private void findViews() {
        mWebView = findViewById(R.id.web_service);
        mReturn = findViewById(R.id.web_return);
    }

    private void initViews() {
        mReturn.setOnClickListener(returns);
        mWebView.init(this, "qianchen" + " "
                + "Aheading" + " " + "VideoCanFullScreen" + " " + "SetPageShare");
        // With no network the page is never loaded and only a toast is shown; the interceptor
        // below is still installed.
        if(isConnectNet){
            mWebView.loadUrl(mLinkUrl);
        }else{
          ToastUtil.makeText(this,getStringInnerText(R.string.bad_net)).show();
        }

        mWebView.init(this, "qianchen"+" " + "Aheading"+" "+"VideoCanFullScreen"+" "+"SetPageShare");
        // The interceptor is attached after init so that it applies to every navigation on this
        // web view.
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean onUrlIntercept(WebView view, String url) {
                LogUtil.d(TAG,"url:" + url);
                // Both markers must appear in the URL. The goods id is the text after the last
                // '=', so "...SnapUp?GoodsID=42" gives "42", and that text must be numeric for
                // parseInt.
                if(url.contains("SnapUp") && url.contains("GoodsID")){
                    if (isLogin()) {
                        String strSnapID = url.substring(url.lastIndexOf("=")+1,url.length());
                        if (IsTemp == 0){
                            Intent intent = new Intent(getApplicationContext(), ReOrderActivity.class);
                            intent.putExtra("promotions_Idx", Integer.parseInt(strSnapID));
                            startActivity(intent);
                        }else{
                            // 判断是否属于临时用户
                            TempUserDialog tempUserDialog = new TempUserDialog(SignUpWebActivity.this);
                            tempUserDialog.showDialog();
                        }
                    }
                    // Returning true even when the user is not logged in keeps the web view from
                    // loading the snap-up URL itself.
                    return true;
                }
                // The match is case-insensitive because only the lowercased copy is tested, while
                // parameters are still read from the original URL.
                if (url.toLowerCase().startsWith("aheading://activitypay?")) {
                    String paramString = "";

                    if (url.contains("?")) {
                        paramString = url.substring(url.indexOf("?") + 1, url.length());
                    }
                    stractivityId = MiscUtils.getQueryParam(paramString,"ActivityId");
                    strCount =  MiscUtils.getQueryParam(paramString,"Count");
                    strName =  MiscUtils.getQueryParam(paramString,"Name");
                    strGender =  MiscUtils.getQueryParam(paramString,"Gender");
                    strPhoneNum =  MiscUtils.getQueryParam(paramString,"PhoneNum");
                    strLeaveWord =  MiscUtils.getQueryParam(paramString,"LeaveWord");
                    LogUtil.d("llllll",strGender + "==================");

                    // The parsed values are stored in fields first because the order request reads
                    // them from there.
                    ReSignUpOrderIdTask();
                    return true;
                }
                // Any other URL returns false, so the web view loads it normally.
                return false;
            }
        }));
    }

    /**
     * The top-left return button walks back through web history first and closes the screen only
     * when there is nothing left to go back to.
     */
    SafeClickListener returns = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The web view is paused before finish so it stops its work while the activity shuts
            // down.
            mWebView.onPause();
            finish();
        }
    }
};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled here. The file chooser opens video or image selection based on
        // the accept type the page asked for, and a denied or empty result shows the
        // camera-unusable toast.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.chooseVideo();
                } else {
                    uploadWebImage.chooseImage();
                }
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of 6 for request 101 triggers setVoteConfig before the result is passed to the
        // file chooser.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // Each result is forwarded to the file chooser only when one exists.
        if (uploadWebImage != null)
            uploadWebImage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and hidden after super.onDestroy so it holds no form data or
        // child views once the screen is gone.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }



    /**
     * Builds the order request from the fields set by the activity-pay link. ActivityId, Count and
     * Gender must be integer strings, while name, phone and leave-word are sent as text.
     */
    private void ReSignUpOrderIdTask() {
        final Map requestBean = new HashMap<String, Object>();
        requestBean.put("NewsPaperGroupId", Integer.parseInt("8908"));
        requestBean.put("Activity_Idx", Integer.parseInt(stractivityId));
        requestBean.put("Count", Integer.parseInt(strCount));
        requestBean.put("UserName", strName);
        requestBean.put("LeaveWord", strLeaveWord);
        requestBean.put("PhoneNum", strPhoneNum);
        requestBean.put("Gender", Integer.parseInt(strGender));

        RequestManager.getInstance(this).getApiService()
            .submitSignUpId("https://cmsapi.example/api/ActivityPay/GenerateOrders?Token=" + UserManager.getInstance().getSessionId(), requestBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RequestObserver<SignUpIdResult>(this,
                    new ResultCallback<SignUpIdResult>() {
                        @Override
                        public void onSuccess(final SignUpIdResult result) {
                            // Lost connectivity only shows a toast, and the result is still
                            // processed below.
                            if (!NetworkUtil.isNetworkAvailable(SignUpWebActivity.this)) {
                                ToastUtil.makeText(SignUpWebActivity.this, getStringInnerText(R.string.bad_net)).show();
                            }
                            if (null != result) {
                                int code = result.getCode();
                                // Integer division matches codes 40000 to 49999, for example 40101
                                // / 10000 = 4, and sends the user to login with request code 0.
                                if (code / 10000 == 4) {
                                    ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();
                                    Intent intent = new Intent(SignUpWebActivity.this, LoginActivity.class);
                                    startActivityForResult(intent, 0);
                                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                } else if (code == 0) {
                                    if (null != result) {
                                        if (null != result.getData()) {
                                            order_Idx = result.getData().getOrder_Idx();
                                            double price = result.getData().getPrice();
                                            // A non-zero price opens the payment-choice dialog; a
                                            // price of 0 skips payment and goes straight to the
                                            // success screen.
                                            if (price != 0 && price != 0 && price != 0) {
                                                resignupdialog(result);
                                            } else {
                                                Intent intent = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
                                                intent.putExtra("OrderID", order_Idx);
                                                intent.putExtra("ActivitName", activityName);
                                                intent.putExtra("ActivityDescription", activityDescription);
                                                intent.putExtra("ImageUrl", imageurl);
                                                intent.putExtra("Fine_Url", fine_Url);
                                                intent.putExtra("ActionId", actionId);
                                                startActivity(intent);
                                                // This screen closes so that back navigation from
                                                // the success screen does not return to the sign-up
                                                // page.
                                                finish();
                                            }
                                        }
                                    }
                                } else {
                                    // Any other code shows the server's message and leaves the
                                    // page open.
                                    ToastUtil.makeText(SignUpWebActivity.this, result.getMessage()).show();
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable t, boolean networkError) throws Exception {
                        }
                    }));
    }

    //选择支付方式
    private void resignupdialog(SignUpIdResult result) {
        // The server's list of pay ways is passed to the dialog together with the WeChat API and
        // the order id.
        java.util.List<String> payWays = result.getData().getPayWays();
        dialog = new CommentDialog.Builder(this)
                .setPayTypeListener(new CommentDialog.PayTypeListener() {
                    @Override
                    public void onAlipaySelected() {
                        // Login is checked again when a method is chosen, because the dialog can
                        // stay open after the order was created.
                        if (isLogin()) {
                            OrderRequestTask();
                        }
                    }

                    @Override
                    public void onWechatSelected() {
                        if (isLogin()) {
                            WxOrderRequestTask();
                        }
                    }
                })
                .create(this, api, payWays,order_Idx);
        dialog.show();
    }

    //微信支付
    private void WxOrderRequestTask() {
        // The pre-pay request carries the order id, the pay-way tag "WX" and the session token in
        // the body.
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("OrderID", order_Idx);
        requestBean.put("PayWay", "WX");
        requestBean.put("Token", UserManager.getInstance().getSessionId());

        RequestManager.getInstance(this).getApiService()
                .postPayInfo("https://cmsapi.example/api/ActivityPay/PrePay", requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<PayInfoResult>(this,
                        new ResultCallback<PayInfoResult>() {
                            @Override
                            public void onSuccess(final PayInfoResult result) {
                                if (null != result) {
                                    int code = result.getCode();
                                    if (code == 0) {
                                        LogUtil.d(TAG, result.toString() + "??????????????");
                                        String appId = result.getData().getAppId();
                                        String mch_Id = result.getData().getMch_Id();
                                        String prePayID = result.getData().getPrePayID();
                                        String nonce_Str = result.getData().getNonce_Str();
                                        String time_Stamp = result.getData().getTime_Stamp();
                                        String aPackage = result.getData().getPackage();
                                        String sign = result.getData().getSign();
                                        String orderID =  result.getData().getOrderID();
                                        // The server's pre-pay fields are copied into the WeChat
                                        // request, with the merchant id going into partnerId.
                                        PayReq request = new PayReq();
                                        request.appId = appId;
                                        request.partnerId = mch_Id;
                                        request.prepayId = prePayID;
                                        request.nonceStr = nonce_Str;
                                        request.timeStamp = String.valueOf(time_Stamp);
                                        request.packageValue = aPackage;
                                        request.sign = sign;
                                        // Hands the request to WeChat without waiting for the
                                        // outcome; no result for it comes back through this
                                        // activity.
                                        api.sendReq(request);
                                        // 保存订单信息，供支付回调页使用
                                        AppConstants.cachedStringOne = orderID;
                                        // The order and activity details are stored in static
                                        // fields, since this screen finishes right after sending
                                        // the request.
                                        AppConstants.cachedStringSix = "1";
                                        AppConstants.cachedStringTwo = activityName;
                                        AppConstants.cachedStringThree = activityDescription;
                                        AppConstants.cachedStringFour = imageurl;
                                        AppConstants.cachedStringFive = fine_Url;
                                        AppConstants.cachedCounter = actionId;
                                        finish();
                                    } else if (code / 10000 == 4) {
                                        ToastUtil.makeText(SignUpWebActivity.this, R.string.relogin).show();
                                    }else if (code != 0 && result.getMessage().length() > 0) {
                                        ToastUtil.makeText(SignUpWebActivity.this,  result.getMessage()).show();
                                        finish();
                                    }
                                }
                            }
                            @Override
                            protected void onFailure(Throwable t, boolean networkError) throws Exception {

                            }
                        }));
    }

    //支付宝支付
    private void OrderRequestTask() {
        Map<String, Object> requestBean = new HashMap<>();
        requestBean.put("OrderID", order_Idx);
        // Same pre-pay endpoint and body as the WeChat path, but with "ZFB" and an Alipay-shaped
        // response.
        requestBean.put("PayWay", "ZFB");
        requestBean.put("Token", UserManager.getInstance().getSessionId());

        RequestManager.getInstance(this).getApiService()
                .postPayZhiFuBao("https://cmsapi.example/api/ActivityPay/PrePay", requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<PayZhiFuBaoResult>(this,
                        new ResultCallback<PayZhiFuBaoResult>() {
                            @Override
                            public void onSuccess(final com.dalteria.android.data.PayZhiFuBaoResult result) {

                                if (null != result) {
                                    int code = result.getCode();
                                    // A non-zero code with a message is shown on the UI thread,
                                    // and the screen then closes.
                                    if (code!= 0 && result.getMessage().length() > 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.makeText(SignUpWebActivity.this, result.getMessage()).show();
                                                finish();
                                            }
                                        });
                                    }
                                }

                                if (null != result) {
                                    int code = result.getCode();
                                    if (code == 0) {
                                        LogUtil.d(TAG, result.toString() + "??????????????");
                                        // The signed Alipay order string is carried in the
                                        // response's package field.
                                        String orderstr = result.getData().getPackage();
                                        PayTask alipay = new PayTask(SignUpWebActivity.this);
                                        // Blocks this background thread until Alipay returns its
                                        // result string.
                                        String result1 = alipay.pay(orderstr, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result1;
                                        // The raw result is posted to mHandler so it is handled on
                                        // the main thread.
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }
                            @Override
                            protected void onFailure(Throwable t, boolean networkError) throws Exception {

                            }
                        }));
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw Alipay string so that its status code can be read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Intent intent = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
                        intent.putExtra("OrderID", order_Idx);
                        intent.putExtra("ActivitName", activityName);
                        intent.putExtra("ActivityDescription", activityDescription);
                        intent.putExtra("ImageUrl", imageurl);
                        intent.putExtra("Fine_Url", fine_Url);
                        intent.putExtra("ActionId", actionId);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_result_confirming).show();
                        finish();

                    } else {
                        // Any other status, including a cancel, counts as a failure and closes the
                        // screen.
                        ToastUtil.makeText(SignUpWebActivity.this, R.string.payment_failure).show();
                        finish();
                    }
                    break;
                }

                // Other message codes are ignored.
                default:
                    break;
            }
        }
    };



    @Override
    public void onBackPressed() {
        // Hardware back follows web history first and leaves the activity only when the web view
        // cannot go back.
        if (null != mWebView && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }
}
