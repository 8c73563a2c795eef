/*
 * Shows the details of one order that is in refund: it reads an order id from the launching
 * intent, requests that order's payment detail from the server and fills the screen's text views
 * from the reply. onCreate binds and tints every view before starting the request, because the
 * success callback writes straight into those views on the main thread. The fields filled in by
 * that callback (link, image, name, sales index, merchant data, order number) are shared with the
 * click handlers: tapping the order-number row shows it in a dialog, and tapping either of the two
 * header rows opens DianPuUrlActivity with one of two sets of those values.
 */
package com.dalteria.android.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.dialog.CommentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RefundActivity extends BaseActivity implements View.OnClickListener{

    protected static final String TAG = null;

    private AheadNews2Application application;

    private FrameLayout titleBg;

    private ArrayList payWays;

    private TextView goodsName;
    /**
     * These seven fields stay null, and salesIdx stays 0, until the detail request succeeds;
     * onClick reads them as they are at the moment of the tap.
     */
    private String orderName;
    private long     salesIdx;
    private String merchantName;
    private String url;
    private String image;
    private String merchantImage;
    private String merchantUrl;

    private TextView shopName;
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private TextView leaveWordText;
    private TextView quantityText;
    private TextView unitPriceText;
    private TextView freightText;
    private TextView payAmountText;
    private TextView orderNoText;
    private TextView statusText;
    private TextView noticeText;
    private TextView payWayText;
    private TextView payTimeText;

    private RelativeLayout nameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout freightLayout;
    private RelativeLayout orderNoLayout;
    private RelativeLayout shopLayout;
    private RelativeLayout goodsLayout;

    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;

    /**
     * Comes from the "OrderID" intent extra as a String and is parsed to an int only when the
     * request is built.
     */
    private String orderId;
    private ImageView payMoneyImage;
    private ImageView imageView;
    private ImageView imageViewSecond;
    /**
     * Set from the server reply and shown by showOrderNumberDialog; it is null until the request
     * succeeds.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up any view ids, and initViews must run
        // before loadData because it reads orderId from the intent.
        setContentView(R.layout.hastui_money);
        application = (AheadNews2Application) getApplication();
        // themeColor is inherited from the base class and tints the status bar, the title
        // background, two icons and most of the value texts below.
        initStatueBarColor(R.id.top_view, themeColor, false);
        initViews();
        loadData();
    }

    private void initViews(){
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse, so every tint in this method depends on that value.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        imageView=(ImageView)findViewById(R.id.ima_view);
        imageView.setColorFilter(Color.parseColor(themeColor));

        imageViewSecond=(ImageView)findViewById(R.id.ima_view1);
        imageViewSecond.setColorFilter(Color.parseColor(themeColor));

        // May be null if the extra is absent; loadOrderDetail then fails in Integer.parseInt.
        orderId = getIntent().getStringExtra("OrderID");

        payWays = getIntent().getStringArrayListExtra("PayWay");

        ImageView backImage = (ImageView) findViewById(R.id.orser_back);
        backImage.setOnClickListener(this);


        goodsName = (TextView) findViewById(R.id.sp_name);

        shopName = (TextView) findViewById(R.id.dianpu_mat);

        receiverName = (TextView) findViewById(R.id.shr_name);
        receiverName.setTextColor(Color.parseColor(themeColor));
        receiverPhone = (TextView) findViewById(R.id.shr_tele);
        receiverPhone.setTextColor(Color.parseColor(themeColor));
        receiverAddress = (TextView) findViewById(R.id.shr_dizhi);
        receiverAddress.setTextColor(Color.parseColor(themeColor));
        leaveWordText = (TextView) findViewById(R.id.item_beizhu);
        leaveWordText.setTextColor(Color.parseColor(themeColor));
        quantityText = (TextView) findViewById(R.id.shu_liang);
        quantityText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = (TextView) findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = (TextView) findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        orderNoText = (TextView) findViewById(R.id.dingdan_hao);
        statusText = (TextView) findViewById(R.id.dan_state);
        statusText.setTextColor(Color.parseColor(themeColor));

        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
        orderNoLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        // Tapping the order-number row opens the dialog that shows orderNo in full.
        orderNoLayout.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.weifukuan_notice);
        payMoneyImage = (ImageView) findViewById(R.id.image_paymoney);

        shopLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        shopLayout.setOnClickListener(this);
        goodsLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        goodsLayout.setOnClickListener(this);

        payWayText = (TextView) findViewById(R.id.pay_waym);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(R.id.time_ofzf);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        // The payment image always shows the same drawable here; the reply never changes it.
        payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));

        // These four divider lines are hidden only for orderType 0, together with the address rows
        // they separate.
        lineOne = findViewById(R.id.line_textone);
        lineTwo = findViewById(R.id.line_texttwo);
        lineThree = findViewById(R.id.line_reird);
        lineFour = findViewById(R.id.line_textfour);
    }

    private void loadData(){
        loadOrderDetail();
    }

    /**
     * Builds the request parameters, fetches on an IO thread and handles the reply on the main
     * thread so the callback can touch views directly.
     */
    private void loadOrderDetail(){
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Integer.parseInt throws NumberFormatException when orderId is null or not a decimal
        // integer, before any request is sent.
        params.put("OrderId",Integer.parseInt(orderId));
        params.put("NewsPaperGroupId","8908");
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can update views.
        RequestManager.getInstance(this)
                .getApiService()
                .getDetailJs("https://cmsapiv38.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<DetailJsResult>() {
                    // Failures are ignored, so after a failed request the screen keeps the texts
                    // and visibilities from the layout.
                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                    }

                    @Override
                    public void onSuccess(DetailJsResult detailJsResult) {
                        // The screen is filled only when the reply's code is 0; any other code
                        // leaves the views untouched.
                        if(detailJsResult != null & detailJsResult.getCode() == 0){
                            // orderType 1 shows the receiver, remark and freight rows, and 0 hides
                            // them and fills the payment-way and payment-time texts. Any other
                            // value runs neither branch, so those rows keep their layout
                            // visibility.
                            int orderType = detailJsResult.getData().getOrderType();
                            if(orderType == 1){
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);

                                // For orderType 1 the reply is expected to carry a user address
                                // object, since its getters are called on it directly.
                                String name = detailJsResult.getData().getUserAddress().getName();
                                // A null or empty value leaves the view's existing text in place;
                                // the same check is used for phone, address, remark, order name,
                                // merchant name, order number and notice.
                                if(name != null && name.length() > 0){
                                    receiverName.setText(name);
                                }

                                String phoneNum = detailJsResult.getData().getUserAddress().getPhoneNum();
                                if(phoneNum != null && phoneNum.length() > 0){
                                    receiverPhone.setText(phoneNum);
                                }

                                String address = detailJsResult.getData().getUserAddress().getAddress();
                                if(address != null && address.length() > 0){
                                    receiverAddress.setText(address);
                                }

                                String leaveword= detailJsResult.getData().getLeaveWord();
                                if(leaveword != null && leaveword.length() > 0){
                                    leaveWordText.setText(leaveword);
                                }

                                // The double is shown through string concatenation, so a freight
                                // of 5 is displayed as "5.0" and 12.5 as "12.5".
                                double freight = detailJsResult.getData().getFreight();
                                freightText.setText(freight + "");

                            }else if(orderType == 0){
                                lineOne.setVisibility(View.GONE);
                                lineTwo.setVisibility(View.GONE);
                                lineThree.setVisibility(View.GONE);
                                lineFour.setVisibility(View.GONE);

                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);

                                // Exactly "WX" and "ZFB" get their own string resources and every
                                // other value gets the generic one; equals is called on payType,
                                // so a null pay way throws.
                                String payType = detailJsResult.getData().getPayWay();
                                if(payType.equals("WX")){
                                    payWayText.setText(R.string.weixinmode);
                                }else if(payType.equals("ZFB")){
                                    payWayText.setText(R.string.zhifubaomode);
                                }else{
                                    payWayText.setText(R.string.other_payment);
                                }

                                String payTime = detailJsResult.getData().getPayTime();
                                // A value with a "T" and at least 19 characters is cut to its
                                // first 19 characters, and every "T" in that part becomes a space.
                                // For example, a 25-character value loses its last 6 characters. A
                                // shorter value with a "T", or any value without one, is shown
                                // unchanged.
                                if(payTime.contains("T")){
                                    if(payTime.length() >= 19){
                                        String string = payTime.substring(0,19).replace("T", " ");
                                        payTimeText.setText(string);
                                    }else{
                                        payTimeText.setText(payTime);
                                    }
                                }else{
                                    payTimeText.setText(payTime);
                                }
                            }

                            // These assignments store the reply's values in the fields that
                            // onClick later puts into the DianPuUrlActivity intents.
                            image = detailJsResult.getData().getImage();
                            orderName = detailJsResult.getData().getOrderName();
                            url = detailJsResult.getData().getUrl();
                            salesIdx = detailJsResult.getData().getSalesIdx();
                            merchantUrl = detailJsResult.getData().getMerchantUrl();
                            merchantName = detailJsResult.getData().getMerchantName();
                            merchantImage = detailJsResult.getData().getMerchantImage();

                            // This local variable hides the field of the same name; both hold the
                            // same value from the reply.
                            String orderName = detailJsResult.getData().getOrderName();
                            if(orderName != null && orderName.length() > 0){
                                goodsName.setText(orderName);
                            }

                            String merchantName = detailJsResult.getData().getMerchantName();
                            if(merchantName != null && merchantName.length() > 0){
                                shopName.setText(merchantName);
                            }

                            // Count, unit price and paid amount are always written, even when
                            // zero, using the same concatenation as freight (an int count of 2
                            // shows "2").
                            int count = detailJsResult.getData().getCount();
                            quantityText.setText(count + "");
                            double unitPrice = detailJsResult.getData().getUnitPrice();
                            unitPriceText.setText(unitPrice +"");

                            double payPrice = detailJsResult.getData().getPrice();
                            payAmountText.setText(payPrice + "");

                            orderNo = detailJsResult.getData().getOrderNo();
                            if(orderNo != null && orderNo.length() > 0){
                                orderNoText.setText(orderNo);
                            }

                            // The status text is always set to the same string resource, whatever
                            // the reply says about the order.
                            statusText.setText(R.string.tuikuangzhong);

                            String notice = detailJsResult.getData().getNotice();
                            if(notice != null && notice.length() > 0){
                                noticeText.setText(notice);
                            }
                        }
                    }
                }));
    }

    /**
     * Dispatches on the view id: back closes the screen, the order-number row opens the dialog,
     * and the two header rows open DianPuUrlActivity with different data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.orser_back:
                finish();
                break;

            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;

            case R.id.naconf_layout:
                // The shop row sends the order's own link, image and name, not the merchant's;
                // before the request succeeds these extras are null.
                Intent shopIntent = new Intent(RefundActivity.this,DianPuUrlActivity.class);
                shopIntent.putExtra("INTENT_LINK_URL", url);
                shopIntent.putExtra("Image", image);
                shopIntent.putExtra("Title", orderName);
                // salesIdx is sent as a String, so before the request succeeds GoodsID is "0".
                shopIntent.putExtra("GoodsID", String.valueOf(salesIdx));
                startActivity(shopIntent);
                break;

            case R.id.dpconf_layout:
                // The goods row sends the merchant's link, image and name together with the same
                // GoodsID as the shop row.
                Intent goodsIntent = new Intent(RefundActivity.this, DianPuUrlActivity.class);
                goodsIntent.putExtra("GoodsID",  String.valueOf(salesIdx));
                goodsIntent.putExtra("INTENT_LINK_URL", merchantUrl);
                goodsIntent.putExtra("Image", merchantImage);
                goodsIntent.putExtra("Title", merchantName);
                startActivity(goodsIntent);
                break;
        }
    }

    /**
     * Builds the dialog with the current orderNo as its message, so a tap before the request
     * succeeds shows a null message.
     */
    protected void showOrderNumberDialog() {
        CommentDialog.Builder builde = new CommentDialog.Builder(this);
        //设置标题
        builde.setTitle(R.string.order_number).setMessage(orderNo).
                setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The positive button only dismisses the dialog; nothing else changes.
                        dialog.dismiss();
                    }
                }).create(this).show();
    }
}
