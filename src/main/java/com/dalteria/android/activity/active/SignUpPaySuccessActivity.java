/*
 * Shows the outcome of a sign-up payment and lets the user share the activity. onCreate reads the
 * order and activity extras, binds the views, then requests the order's pay result. On success,
 * the response fills the pay way, amount, attendee and message fields and stores the order detail
 * url that the detail button needs. Other outcomes either ask the user to log in again or show an
 * error dialog that closes the screen. The share sheet passes the same activity extras to
 * ShareHelper for every target, and results from share screens are forwarded to UMShareAPI.
 */
package com.dalteria.android.activity.active;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.shop.SignUpDetailWebActivity;
import com.dalteria.android.bean.shop.SignUpZhiFuOver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class SignUpPaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    /**
     * 返回首页
     */
    private TextView completeText;
    /**
     * 支付方式
     */
    private TextView payWayText;
    /**
     * 金额
     */
    private TextView moneyText;
    private Button shareButton;
    /**
     * 订单详情按钮
     */
    private Button detailButton;
    private FrameLayout container;
    private TextView nameText;
    private TextView countText;
    private TextView phoneText;
    private TextView messageText;
    public static final String TAG = "SignUpPaySuccessActivity";
    private String orderId;
    private String activityName;
    private String activityDescription;
    private String imageUrl;
    /**
     * Link passed to ShareHelper along with the name, description and image; it is read only when
     * sharing.
     */
    private String fineUrl;
    /**
     * Defaults to 0 when the "Id" extra is missing, and is shared as a string.
     */
    private int activityId;
    /**
     * Stays null until a successful pay result sets it; until then the detail button does nothing.
     */
    private String orderDetailUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup_success);
        // Uses a fixed dark status bar colour here rather than themeColor.
        initStatueBarColor(R.id.top_view, "#2E2E2E", false);
        orderId = getIntent().getStringExtra("OrderID");
        activityName = getIntent().getStringExtra("ActivitName");
        activityDescription = getIntent().getStringExtra("ActivityDescription");
        imageUrl = getIntent().getStringExtra("ImageUrl");
        fineUrl = getIntent().getStringExtra("Fine_Url");
        activityId = getIntent().getIntExtra("Id", 0);
        initViews();
        // Runs after initViews because the response handler writes straight into the bound views.
        loadPayResult();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.signup_back);
        completeText = (TextView) findViewById(R.id.text_complete);
        payWayText = (TextView) findViewById(R.id.text_payway);
        moneyText = (TextView) findViewById(R.id.text_money);
        nameText = (TextView) findViewById(R.id.text_name);
        countText = (TextView) findViewById(R.id.text_count);
        phoneText = (TextView) findViewById(R.id.text_phone);
        messageText = (TextView) findViewById(R.id.text_message);
        shareButton = (Button) findViewById(R.id.button_share);
        detailButton = (Button) findViewById(R.id.button_detail);
        backView.setOnClickListener(this);
        completeText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.signup_back) {
            finish();

        } else if (i == R.id.text_complete) {
            // Opens the main tab screen without calling finish() on this one.
            Intent intent = new Intent(this, TransactionMainTabAct.class);
            startActivity(intent);

        } else if (i == R.id.button_share) {
            showShareDialog();

        } else if (i == R.id.button_detail) {
            // Checks for null first, so a click before the pay result arrives, or with an empty
            // url, does nothing.
            if (orderDetailUrl != null && !"".equals(orderDetailUrl) && orderDetailUrl.length() > 0) {
                Intent intentDetail = new Intent(this, SignUpDetailWebActivity.class);
                intentDetail.putExtra("INTENT_LINK_URL", orderDetailUrl);
                startActivity(intentDetail);
            }

        }
    }

    /**
     * 支付加载
     */
    private void loadPayResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("OrderId", orderId);
        map.put("IsPayYet", 1);
        map.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this)
                .getApiService()
                .getSignUpZhiFuOver("https://cms-api.example/api/ActivityPay/GetOrderPayResult",
                        map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this,
                        new ResultCallback<SignUpZhiFuOver>() {
                            @Override
                            public void onSuccess(SignUpZhiFuOver signUpZhiFuOver) {
                                // A null body leaves the screen unchanged and shows no message.
                                if (signUpZhiFuOver != null) {
                                    // Integer division keeps the leading group of the code: 40012
                                    // / 10000 = 4 asks the user to log in again, 0 / 10000 = 0
                                    // goes on to the success check, and 10003 / 10000 = 1 falls
                                    // through to the error dialog.
                                    int code = signUpZhiFuOver.getCode() / 10000;
                                    if (code == 4) {
                                        ToastUtil.makeText(SignUpPaySuccessActivity.this, R.string.relogin).show();
                                    } else {
                                        // Only an exact code of 0 fills the fields; any other
                                        // code, such as 10003 or 30000, shows the error dialog.
                                        if (signUpZhiFuOver.getCode() == 0) {
                                            String payWay = signUpZhiFuOver.getData().getPayWay();
                                            double price = signUpZhiFuOver.getData().getPrice();
                                            String userName = signUpZhiFuOver.getData().getUserName();
                                            int count = signUpZhiFuOver.getData().getCount();
                                            String phoneNum = signUpZhiFuOver.getData().getPhoneNum();
                                            String leaveWord = signUpZhiFuOver.getData().getLeaveWord();
                                            String gender = signUpZhiFuOver.getData().getGender();
                                            // Saved for the detail button; later clicks open it in
                                            // SignUpDetailWebActivity.
                                            orderDetailUrl = signUpZhiFuOver.getData().getActivityOrderDetailUrl();
                                            payWayText.setText(payWay);
                                            // The double is appended as Java prints it, so 12.5
                                            // shows as "￥12.5" and 10 as "￥10.0".
                                            moneyText.setText("￥" + price);
                                            // Gender "1" appends the boy label; any other value,
                                            // including null, appends the girl label.
                                            if ("1".equals(gender)) {
                                                nameText.setText(userName + getStringInnerText(R.string.boy));
                                            } else {
                                                nameText.setText(userName + getStringInnerText(R.string.girl));
                                            }
                                            // A count of 3 shows as 3 followed by the person
                                            // label.
                                            countText.setText(count + getStringInnerText(R.string.human));
                                            phoneText.setText(phoneNum);
                                            messageText.setText(leaveWord);
                                        } else {
                                            showErrorDialog();
                                        }
                                    }

                                }
                            }

                            // A failed request opens the error dialog, which finishes this screen
                            // on confirm.
                            @Override
                            protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                                showErrorDialog();
                            }
                        }));

    }

    private void showErrorDialog() {
        // Confirming dismisses the dialog and finishes the activity, so the user leaves a screen
        // that could not show its payment data.
        new CommentDialog.Builder(this)
                .setMessage(R.string.errormeress)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create(this)
                .show();

    }

    /**
     * 分享dialog
     */
    private void showShareDialog() {
        View view = SignUpPaySuccessActivity.this.getLayoutInflater()
                .inflate(R.layout.fenxiang, null);
        // A share sheet inflated without a parent, with full width and wrapped height, using its
        // own window animation.
        final Dialog dlg = new Dialog(SignUpPaySuccessActivity.this,
                R.style.transparentFrameWindowStyle);
        dlg.setContentView(view, new Gallery.LayoutParams(
                Gallery.LayoutParams.MATCH_PARENT,
                Gallery.LayoutParams.WRAP_CONTENT));
        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        wl.y = SignUpPaySuccessActivity.this.getWindowManager()
                .getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dlg.onWindowAttributesChanged(wl);
        dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        // The dialog is shown before the target rows are looked up, and every lookup below
        // searches this dialog's content view.
        dlg.show();
        ImageView back = (ImageView) dlg.findViewById(R.id.shut_quit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Each target row first dismisses the sheet, then builds a fresh ShareHelper with the same
        // description, name, link, image, the constant 12 and the activity id; the rows differ
        // only in which share method they call.
        RelativeLayout qweixin = (RelativeLayout) dlg
                .findViewById(R.id.hweixin_click);
        qweixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToWeChat();


            }
        });

        RelativeLayout pengyou = (RelativeLayout) dlg
                .findViewById(R.id.hweixin_penyou);
        pengyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToWeChatMoments();

            }
        });

        RelativeLayout haoyou = (RelativeLayout) dlg
                .findViewById(R.id.hqq_haoyou);
        haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToQQ();
            }
        });

        RelativeLayout kongjian = (RelativeLayout) dlg
                .findViewById(R.id.hkongjian_qq);
        kongjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToQZone();
            }
        });

        RelativeLayout weibo = (RelativeLayout) dlg
                .findViewById(R.id.hsina_weibo);
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToWeibo();
            }
        });
        RelativeLayout ding = (RelativeLayout) dlg.findViewById(R.id.hdingding);
        ding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                ShareHelper helper = new ShareHelper(SignUpPaySuccessActivity.this, activityDescription, activityName,
                        fineUrl, imageUrl, 12, String.valueOf(activityId));
                helper.shareToDingTalk();
            }
        });
    }

    /**
     * 分享结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to UMShareAPI so it can report the outcome of share
        // screens it started; super runs first so other result handling still happens.
        UMShareAPI.get(SignUpPaySuccessActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
