/*
 * Shows the detail screen for one shop order, fetched by the id passed in the launching intent,
 * and lets the user ask for a refund. The fields are bound to views once, then one detail request
 * fills them, and its response decides which layout group shows: shipping rows for order type 1,
 * or the redemption code and validity rows for type 0. The same response caches product and
 * merchant links and the order number, which the click handlers later pass on or show. A confirmed
 * refund sends a second request, and success switches the status label and sets refundStatus so
 * the refund dialog is no longer offered.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.ApplyJsonResult;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.UserManager;

import java.util.HashMap;

/**
 * The activity is its own click listener for the back arrow, the order number row and the product
 * and shop rows, all routed through onClick by view id.
 */
public class NotUseActivityDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "OrderID" intent extra; it is parsed as an int for the detail request and
     * placed as text in the refund query.
     */
    private String orderId;
    private TextView productNameView;
    private TextView shopNameView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView remarkView;
    private TextView quantityView;
    private TextView unitPriceView;
    private TextView freightView;

    private TextView payAmountView;
    private TextView orderNumberView;
    private TextView statusView;

    private RelativeLayout nameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout freightLayout;

    private TextView noticeView;

    private View firstLine;
    private View secondLine;
    private View thirdLine;
    private View fourthLine;

    private TextView payModeView;//支付方式
    private TextView payTimeView;//支付时间
    private TextView extractionCodeView;//兑换码
    private TextView validTimeView; //有效期

    private ImageView payMoneyImage;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private RelativeLayout quanMaLayout;
    private RelativeLayout nameConfirmLayout;
    private RelativeLayout shopConfirmLayout;

    /**
     * Order number from the last valid detail response; it stays null until then, so the order
     * number dialog has no message before loading ends.
     */
    private String orderNo;
    /**
     * url, image, orderName and goodsId are cached from the response and sent on when the product
     * row is clicked.
     */
    private String url;
    private String image;
    private String orderName;
    private long goodsId;
    /**
     * Merchant values cached from the response for the shop row click, which also passes goodsId.
     */
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;

    private FrameLayout titleBgLayout;

    /**
     * 0 until a refund request returns code 0, then 10; the refund image listener offers the
     * dialog only while the value is not 10.
     */
    private int refundStatus = 0;//状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notuse);
        // The status bar is tinted with themeColor before any view lookup.
        initStatueBarColor(R.id.title_bg, themeColor, false);

        // A missing extra leaves orderId null, and Integer.parseInt then throws in
        // fetchOrderDetail, so callers must pass a decimal string.
        orderId = getIntent().getStringExtra("OrderID");
        initViews();
        loadData();
    }

    /**
     * Must run after setContentView, since every lookup reads the act_notuse layout; each
     * themeColor use goes through Color.parseColor, which throws on text it cannot parse as a
     * color.
     */
    private void initViews() {

        titleBgLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleBgLayout.setBackgroundColor(Color.parseColor(themeColor));

        // Both icons are tinted with the theme color through a color filter, not swapped for other
        // drawables.
        firstIcon = (ImageView) findViewById(R.id.ima_view);
        firstIcon.setColorFilter(android.graphics.Color.parseColor(themeColor));
        secondIcon = (ImageView) findViewById(R.id.ima_view1);
        secondIcon.setColorFilter(android.graphics.Color.parseColor(themeColor));

        // The back arrow goes through onClick, which sets the same result as the hardware back
        // key.
        ImageView orserBack = (ImageView) findViewById(R.id.orser_back);
        orserBack.setOnClickListener(this);

        productNameView = (TextView) findViewById(R.id.sp_name);
        shopNameView = (TextView) findViewById(R.id.dianpu_mat);
        receiverNameView = (TextView) findViewById(R.id.shr_name);
        receiverNameView.setTextColor(Color.parseColor(themeColor));
        receiverPhoneView = (TextView) findViewById(R.id.shr_tele);
        receiverPhoneView.setTextColor(Color.parseColor(themeColor));
        receiverAddressView = (TextView) findViewById(R.id.shr_dizhi);
        receiverAddressView.setTextColor(Color.parseColor(themeColor));
        remarkView = (TextView) findViewById(R.id.item_beizhu);
        remarkView.setTextColor(Color.parseColor(themeColor));
        quantityView = (TextView) findViewById(R.id.shu_liang);
        quantityView.setTextColor(Color.parseColor(themeColor));
        unitPriceView = (TextView) findViewById(R.id.every_price);
        unitPriceView.setTextColor(Color.parseColor(themeColor));
        freightView = (TextView) findViewById(R.id.yunfei);
        freightView.setTextColor(Color.parseColor(themeColor));
        payAmountView = (TextView) findViewById(R.id.pay_zfje);
        payAmountView.setTextColor(Color.parseColor(themeColor));
        orderNumberView = (TextView) findViewById(R.id.dingdan_hao);
        statusView = (TextView) findViewById(R.id.dan_state);
        statusView.setTextColor(Color.parseColor(themeColor));

        // Row containers whose visibility the detail response toggles by order type.
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);

        // Tapping the order number row opens a dialog showing orderNo.
        RelativeLayout orderNumberLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        orderNumberLayout.setOnClickListener(this);

        noticeView = (TextView) findViewById(R.id.weifukuan_notice);

        payModeView = (TextView) findViewById(R.id.pay_zfmode);
        payModeView.setTextColor(Color.parseColor(themeColor));
        payTimeView = (TextView) findViewById(R.id.pay_zfdata);
        payTimeView.setTextColor(Color.parseColor(themeColor));
        extractionCodeView = (TextView) findViewById(R.id.qma);
        extractionCodeView.setTextColor(Color.parseColor(themeColor));
        quanMaLayout = (RelativeLayout) findViewById(R.id.quan_malayout);

        validTimeView = (TextView) findViewById(R.id.valitdata);
        validTimeView.setTextColor(Color.parseColor(themeColor));

        // Its drawable and click listener are set only when the detail response arrives, so it
        // does nothing before that.
        payMoneyImage = (ImageView) findViewById(R.id.image_paymoney);
        // Product and shop rows open the same link activity, with product or merchant values.
        nameConfirmLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        nameConfirmLayout.setOnClickListener(this);
        shopConfirmLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        shopConfirmLayout.setOnClickListener(this);

        // Divider views that only the type 0 branch hides.
        firstLine = findViewById(R.id.theline_fth);
        secondLine = findViewById(R.id.theline_seth);
        thirdLine = findViewById(R.id.theline_tre);
        fourthLine = findViewById(R.id.fourth_line);
    }

    private void loadData() {
        fetchOrderDetail();
    }

    /**
     * The order id is sent as an Integer, with the session token and a fixed group id, to the
     * order pay detail endpoint.
     */
    private void fetchOrderDetail() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        String sessionId = UserManager.getInstance().getSessionId();
        paramsMap.put("Token", sessionId);
        paramsMap.put("OrderId", Integer.parseInt(orderId) );
        paramsMap.put("NewsPaperGroupId", "8908");

        // The request runs on the io scheduler and its callbacks on the main thread, so the view
        // updates below may touch widgets directly.
        RequestManager.getInstance(this)
                .getApiService()
                .getDetailJs("https://cmsapi.example/api/Pay/GetOrderPayDetail", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(NotUseActivityDetail.this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult jsonResult) {
                        // Only a response with code 0 changes the screen; any other code leaves
                        // every view as initialized.
                        boolean isValid = jsonResult != null & jsonResult.getCode() == 0;
                        if (isValid) {
                            int orderType = jsonResult.getData().getOrderType();
                            // Type 1 is a shipped order: the receiver, remark and freight rows
                            // show, the code row hides, and it always gets the non-refundable
                            // image with no refund listener.
                            if (orderType == 1) {

                                payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));//不能退款的图片

                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);
                                quanMaLayout.setVisibility(View.GONE);

                                String name = jsonResult.getData().getUserAddress().getName();
                                double price = jsonResult.getData().getPrice();

                                payAmountView.setText(price + "");

                                // Each text field below is set only when the value is non-empty,
                                // so empty values keep whatever text the layout holds.
                                if (name != null && name.length() > 0) {
                                    receiverNameView.setText(name);
                                }
                                String phoneNum = jsonResult.getData().getUserAddress().getPhoneNum();
                                if (phoneNum != null && phoneNum.length() > 0) {
                                    receiverPhoneView.setText(phoneNum);
                                }
                                String address = jsonResult.getData().getUserAddress().getAddress();
                                if (address != null && address.length() > 0) {
                                    receiverAddressView.setText(address);
                                }
                                String remark = jsonResult.getData().getLeaveWord();
                                if (remark != null && remark.length() > 0) {
                                    remarkView.setText(remark);
                                }
                                double freight = jsonResult.getData().getFreight();
                                freightView.setText(freight + "");

                            } else if (orderType == 0) {

                                // Type 0 is a redeemable order: dividers and shipping rows hide
                                // and the code row shows.
                                firstLine.setVisibility(View.GONE);
                                secondLine.setVisibility(View.GONE);
                                thirdLine.setVisibility(View.GONE);
                                fourthLine.setVisibility(View.GONE);

                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                                quanMaLayout.setVisibility(View.VISIBLE);

                                double price = jsonResult.getData().getPrice();
                                payAmountView.setText(price + "");

                                // A zero price gets the non-refundable image and no listener; any
                                // other price, such as 12.5, gets the refund image and a listener
                                // that opens the confirm dialog.
                                if (price == 0 || price == 0.0 || price == 0.00) {
                                    payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));
                                } else {
                                    payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalytuikuang));
                                    payMoneyImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // After a successful refund refundStatus is 10, so
                                            // further taps do nothing.
                                            if (refundStatus != 10)
                                            showRefundDialog();//申请退款
                                        }
                                    });
                                }
                                String extractionCode = jsonResult.getData().getExtractionCode();
                                if (extractionCode != null && extractionCode.length() > 0) {
                                    extractionCodeView.setText(extractionCode);
                                }
                                String validTime = jsonResult.getData().getValidTime();
                                if (validTime != null && validTime.length() > 0) {
                                    // An ISO style value such as "yyyy-MM-ddTHH:mm:ss.fff" is cut
                                    // to its first 19 characters, dropping fractions and zone, and
                                    // the T becomes a space; shorter values or values without T
                                    // are shown unchanged.
                                    if (validTime.contains("T")) {

                                        if (validTime.length() >= 19) {
                                            validTime = validTime.substring(0, 19);
                                            validTime = validTime.replace("T", " ");
                                            validTimeView.setText(validTime);
                                        } else {
                                            validTimeView.setText(validTime);
                                        }
                                    } else {
                                        validTimeView.setText(validTime);
                                    }
                                }
                            }

                            // "WX" and "ZFB" map to their own labels; any other code uses the
                            // generic payment label.
                            String payWay = jsonResult.getData().getPayWay();
                            if (payWay.equals("WX")) {
                                payModeView.setText(R.string.weixinmode);
                            } else if (payWay.equals("ZFB")) {
                                payModeView.setText(R.string.zhifubaomode);
                            } else {
                                payModeView.setText(R.string.other_payment);
                            }
                            // Pay time is trimmed with the same 19 character rule as the validity
                            // time, but without the empty check.
                            String payTime = jsonResult.getData().getPayTime();
                            if (payTime.contains("T")) {

                                if (payTime.length() >= 19) {
                                    payTime = payTime.substring(0, 19);
                                    payTime = payTime.replace("T", " ");
                                    payTimeView.setText(payTime);
                                } else {
                                    payTimeView.setText(payTime);
                                }
                            } else {
                                payTimeView.setText(payTime);
                            }

                            // Cached for the click handlers; these run for every order type,
                            // including types other than 0 and 1, which skip both layout branches.
                            image = jsonResult.getData().getImage();
                            orderName = jsonResult.getData().getOrderName();
                            url = jsonResult.getData().getUrl();
                            goodsId = jsonResult.getData().getSalesIdx();

                            merchantUrl = jsonResult.getData().getMerchantUrl();
                            merchantName = jsonResult.getData().getMerchantName();
                            merchantImage = jsonResult.getData().getMerchantImage();

                            String productName = jsonResult.getData().getOrderName();
                            if (productName != null && productName.length() > 0) {
                                productNameView.setText(productName);
                            }

                            String shopName = jsonResult.getData().getMerchantName();
                            if (shopName != null && shopName.length() > 0) {
                                shopNameView.setText(shopName);
                            }

                            // Count and unit price are shown by string concatenation, so a double
                            // like 5 appears as "5.0".
                            int count = jsonResult.getData().getCount();
                            quantityView.setText(count + "");

                        double unitPrice = jsonResult.getData().getUnitPrice();
                        unitPriceView.setText(unitPrice + "");

                        // Kept in the field as well as shown, because the order number dialog
                        // reads it later.
                        orderNo = jsonResult.getData().getOrderNo();
                        if (orderNo != null && orderNo.length() > 0) {
                            orderNumberView.setText(orderNo);
                        }

                        // Every valid response resets the label to "not used", whatever the order's
                        // state.
                        statusView.setText(getResources().getString(R.string.shop_not_used));

                        // The notice text replaces the layout default only when non-empty.
                        String notice = jsonResult.getData().getNotice();
                        if (notice != null && notice.length() > 0) {
                            noticeView.setText(notice);
                        }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                        // errors are ignored
                    }
                }));
    }


    /**
     * Cancel only dismisses; confirm dismisses first and then sends the refund request, so nothing
     * is sent without a confirm tap.
     */
    private void showRefundDialog() {
        new CommentDialog.Builder(this)
                .setTitle(com.dalteria.android.R.string.new_reminder)
                .setMessage(R.string.new_refund)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestRefund();//请求退款
                    }
                })
                .create(this)
                .show();
    }

    /**
     * The order id and session token travel in the query string, and the body map stays empty.
     */
    private void requestRefund() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // orderId is added as the raw intent string, not the parsed int used by the detail
        // request.
        String refundURL = "https://cmsapi.example/api/Pay/Order/refund?OrderId=" + orderId + "&Token=" + UserManager.getInstance().getSessionId();
        RequestManager.getInstance(this)
                .getApiService()
                .getApplyJson(refundURL, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(NotUseActivityDetail.this, new ResultCallback<ApplyJsonResult>() {
                    @Override
                    public void onSuccess(ApplyJsonResult jsonResult) {
                        if (jsonResult != null) {
                            int code = jsonResult.getCode();
                            // Integer division sends every code from 40000 to 49999 to the relogin
                            // toast; for example 40101 / 10000 is 4.
                            if (code / 10000 == 4) { // 请重新登录
                                ToastUtil.makeText(NotUseActivityDetail.this, R.string.relogin).show();
                            } else if (code == 0) {
                                // Only code 0 updates the screen: status label, in-refund image
                                // and refundStatus all change together; other codes leave the
                                // screen unchanged.
                                statusView.setText(R.string.tuikuangzhong);//退款中
                                payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.intuikuang));
                                refundStatus = 10;
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, boolean isNetWorkError) throws Exception {
                        // errors are ignored
                    }
                }));
    }


    /**
     * Dispatches by view id; the product and shop rows build the same kind of intent and differ
     * only in the values they pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.naconf_layout:
                Intent intent = new Intent(NotUseActivityDetail.this, DianPuUrlActivity.class);//商品链接
                // These values are null, and goodsId 0, until the detail response arrives, so a
                // tap before that passes empty extras.
                intent.putExtra("INTENT_LINK_URL", url);
                intent.putExtra("GoodsID", String.valueOf(goodsId));
                intent.putExtra("Image", image);
                intent.putExtra("Title", orderName);
                startActivity(intent);
                break;


            case R.id.dpconf_layout:
                Intent intent1 = new Intent(NotUseActivityDetail.this, DianPuUrlActivity.class);
                // The shop row also sends the product's goodsId, with merchant link, image and
                // name.
                intent1.putExtra("GoodsID", String.valueOf(goodsId));
                intent1.putExtra("INTENT_LINK_URL", merchantUrl);
                intent1.putExtra("Image", merchantImage);
                intent1.putExtra("Title", merchantName);
                startActivity(intent1);
                break;

            case R.id.layout_dingdanghao:
                showOrderNumberDialog();// 显示dialog
                break;
            // Result code 10 is set with an empty intent before finishing, matching onKeyDown.
            case R.id.orser_back:
                setResult(10, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The back key is consumed here with the same result and finish as the back arrow; other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(10, new Intent());
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows orderNo with a single confirm button that only dismisses the dialog.
     */
    protected void showOrderNumberDialog() {
        new CommentDialog.Builder(this)
                .setTitle(R.string.order_number)
                .setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this)
                .show();
    }

}
