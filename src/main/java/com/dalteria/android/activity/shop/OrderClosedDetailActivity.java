/*
 * Shows the details of a closed order. onCreate reads the "OrderID" extra, binds and theme-tints
 * the views, and then loadOrderDetail posts that id with the session token on an IO thread; the
 * screen is filled on the main thread. The success callback picks a layout by order type (1 shows
 * the receiver, remark and freight rows, 0 hides them and every divider), then fills the fields
 * both types share. It also stores the product and merchant values that onClick later passes to
 * DianPuUrlActivity, and the orderNo that the order-number dialog displays.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.dialog.CommentDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class OrderClosedDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView productNameText;
    private TextView shopNameText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddressText;
    private TextView remarkText;
    private TextView countText;
    private TextView unitPriceText;
    private TextView freightText;
    private TextView payAmountText;
    private TextView orderNoText;
    private TextView orderStateText;
    private TextView noticeText;
    private TextView extractionCodeText;
    private TextView payModeText;
    private TextView payTimeText;
    private TextView validTimeText;
    /**
     * Raw "OrderID" extra; loadOrderDetail parses it with Integer.parseInt, so it must hold
     * decimal digits.
     */
    private String orderId;
    /**
     * These product and merchant values are set only by a successful detail response; until then
     * onClick forwards null for them.
     */
    private String productImage;
    private String productName;
    private String productUrl;
    /**
     * Stays 0 until the response arrives, so an early tap sends "0" as GoodsID.
     */
    private long salesIdx;
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;
    private FrameLayout titleBg;
    private ImageView iconView1,iconView2;
    private RelativeLayout quanMaLayout;
    private RelativeLayout payWayLayout,payTimeLayout,validTimeLayout,goodsDetailLayout,shopLayout;
    private RelativeLayout nameLayout,phoneLayout,addressLayout,remarkLayout,freightLayout,orderNoLayout;
    private ImageView payMoneyImage;
    /**
     * Written by the detail callback and read by showOrderNoDialog; it is null if the row is
     * tapped before the response.
     */
    private String orderNo;
    /**
     * The physical layout leaves these dividers as the layout file defines them; only the
     * virtual-order branch hides them.
     */
    private View divider1,divider2,divider3,divider4,divider5,divider6,divider7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_closed);
        initStatueBarColor( R.id.title_bg,themeColor,false);
        orderId = getIntent().getStringExtra("OrderID");
        initViews();
        initData();
    }

    /**
     * Binds every view and tints text and icons with themeColor. It registers this activity as the
     * click listener of the back, order-number, product and shop views, which are the cases
     * handled in onClick.
     */
    private void initViews() {

        titleBg = findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a color string it
        // recognises, so a bad theme value stops the screen here.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        iconView1 = findViewById(R.id.ima_view);
        iconView1.setColorFilter(Color.parseColor(themeColor));
        iconView2 = findViewById(R.id.ima_view1);
        iconView2.setColorFilter(Color.parseColor(themeColor));
        // 布局  显示或隐藏
        payWayLayout  = findViewById(R.id.wayforzf);
        payTimeLayout = findViewById(R.id.zftime_layout);
        validTimeLayout = findViewById(R.id.valit_lay);

        ImageView backImage =  findViewById(R.id.orser_back);
        backImage.setOnClickListener(this);

        productNameText = findViewById(R.id.sp_name);
        shopNameText = findViewById(R.id.dianpu_mat);
        //收货人名字
        receiverNameText = findViewById(R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        //收货人电话
        receiverPhoneText = findViewById(R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        //收货人地址
        receiverAddressText = findViewById(R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        //备注信息
        remarkText = findViewById(R.id.item_beizhu);
        remarkText.setTextColor(Color.parseColor(themeColor));
        //数量
        countText = findViewById(R.id.shu_liang);
        countText.setTextColor(Color.parseColor(themeColor));
        //单价
        unitPriceText = findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        //运费
        freightText = findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        //支付金额
        payAmountText = findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        orderNoText = findViewById(R.id.dingdan_hao);
        orderStateText = findViewById(R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));
        nameLayout = findViewById(R.id.name_layout);
        phoneLayout = findViewById(R.id.teleitem_layout);
        addressLayout = findViewById(R.id.ress_layout);
        remarkLayout = findViewById(R.id.beizhu_layout);
        freightLayout = findViewById(R.id.yunfei_layout);
        orderNoLayout = findViewById(R.id.layout_dingdanghao);
        orderNoLayout.setOnClickListener(this);
        noticeText = findViewById(R.id.weifukuan_notice);
        payModeText = findViewById(R.id.pay_zfmode);
        payModeText.setTextColor(Color.parseColor(themeColor));
        payTimeText = findViewById(R.id.pay_zfdata);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        extractionCodeText = findViewById(R.id.qma);
        extractionCodeText.setTextColor(Color.parseColor(themeColor));
        quanMaLayout = findViewById(R.id.quan_malayout);
        //超时时间
        validTimeText = findViewById(R.id.valitdata);
        validTimeText.setTextColor(Color.parseColor(themeColor));
        payMoneyImage = findViewById(R.id.image_paymoney);
        // Hidden from the start; the callback later swaps its drawable but never makes it visible
        // again.
        payMoneyImage.setVisibility(View.GONE);
        // 产品详情
        goodsDetailLayout  = findViewById(R.id.naconf_layout);
        goodsDetailLayout.setOnClickListener(this);
        // 店铺详情
        shopLayout  = findViewById(R.id.dpconf_layout);
        shopLayout.setOnClickListener(this);

        divider1 = findViewById(R.id.comm_linefth);
        divider2 = findViewById(R.id.comm_lineseth);
        divider3 = findViewById(R.id.comm_lineird);
        divider4 = findViewById(R.id.com_fourem);

        divider5 = findViewById(R.id.fth_xian);
        divider6 = findViewById(R.id.seths__xian);
        divider7 = findViewById(R.id.third_lineds);
    }
    private void initData(){
        //加载数据
        loadOrderDetail();
    }
    /**
     * Sends the order id, the session token and a fixed group id as the request body, and fills
     * the views from the parsed DetailJsResult.
     */
    private void loadOrderDetail(){
        //开始请求网络

        String url = "https://api.example/api/Pay/GetOrderPayDetail";
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Integer.parseInt throws NumberFormatException for a null or non-numeric extra, before
        // any request is sent.
        params.put("OrderId", Integer.parseInt(orderId));
        params.put("NewsPaperGroupId", "8908");
        // The callbacks run on the main thread because of observeOn below, so they may touch views
        // directly.
        RequestObserver subscriber = new RequestObserver(this, new ResultCallback<DetailJsResult>() {
            // This callback does nothing on failure, so the views keep their layout defaults.
            @Override
            protected void onFailure(Throwable e, boolean netWorkError) throws Exception {

            }
            @Override
            public void onSuccess(DetailJsResult DetailJsResult) {
                // A code of 0 marks success; any other code leaves the screen unfilled.
                if (DetailJsResult != null & DetailJsResult.getCode()==0) {
                    int orderTyp = DetailJsResult.getData().getOrderType();
                    // Type 1 is the physical-goods layout: the receiver, remark and freight rows
                    // are shown and the extraction-code row is hidden. A type other than 0 or 1
                    // skips both branches and keeps the layout-file visibility.
                    if (orderTyp == 1){
                        //实物
                        nameLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        remarkLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.VISIBLE);
                        quanMaLayout.setVisibility(View.GONE);
                        String recName = DetailJsResult.getData().getUserAddress().getName();
                        // Each text is set only when non-empty, so an empty server value keeps the
                        // layout's placeholder text.
                        if (recName != null && recName.length() > 0){
                            receiverNameText.setText(recName);
                        }
                        String recPhone = DetailJsResult.getData().getUserAddress().getPhoneNum();
                        if (recPhone!=null && recPhone.length()>0){
                            receiverPhoneText.setText(recPhone);
                        }
                        String recAddress = DetailJsResult.getData().getUserAddress().getAddress();
                        if (recAddress!=null && recAddress.length()>0){
                            receiverAddressText.setText(recAddress);
                        }
                        String remark = DetailJsResult.getData().getLeaveWord();
                        if (remark!=null && remark.length()>0){
                            remarkText.setText(remark);
                        }

                         double freightPrice = DetailJsResult.getData().getFreight();
                        // String concatenation prints the double as Java formats it, e.g. 10
                        // becomes "10.0" and 8.5 becomes "8.5".
                        freightText.setText(""+freightPrice);
                    } else if (orderTyp == 0) {
                        //虚拟
                        divider5.setVisibility(View.GONE);
                        divider6.setVisibility(View.GONE);
                        divider7.setVisibility(View.GONE);
                        divider1.setVisibility(View.GONE);
                        divider2.setVisibility(View.GONE);
                        divider3.setVisibility(View.GONE);
                        divider4.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);
                        remarkLayout.setVisibility(View.GONE);
                        freightLayout.setVisibility(View.GONE);
                        quanMaLayout.setVisibility(View.GONE);

                        String extractionCode = DetailJsResult.getData().getExtractionCode();
                        if (extractionCode!=null && extractionCode.length()>0){
                            extractionCodeText.setText(extractionCode);
                        }
                        String validTime = DetailJsResult.getData().getValidTime();
                        if (validTime!=null && validTime.length()>0){
                            // A value containing "T" with at least 19 characters, such as
                            // yyyy-MM-ddTHH:mm:ss.fff, is cut to its first 19 characters and the T
                            // becomes a space. A shorter value, or one without T, is shown
                            // unchanged.
                            if (validTime.contains("T")){
                                //截取前19位并把T换成空格 (yyyy-MM-dd HH:mm:ss)
                                if (validTime.length()>=19){
                                    String date = validTime.substring(0,19).replace("T"," ");
                                    validTimeText.setText(date);
                                }else {
                                    validTimeText.setText(validTime);
                                }
                            }else {
                                validTimeText.setText(validTime);
                            }

                        }

                    }
                    // Every closed order hides the pay-way, pay-time and valid-time rows, whatever
                    // its type, even though their texts are filled below.
                    payWayLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.GONE);
                    validTimeLayout.setVisibility(View.GONE);
                    payMoneyImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));
                    String payWay = DetailJsResult.getData().getPayWay();
                    // Maps the codes "WX" and "ZFB" to their own string resources; any other code
                    // shows other_payment.
                    if (payWay.equals("WX")) {
                        payModeText.setText(R.string.weixinmode);
                    } else if (payWay.equals("ZFB")) {
                        payModeText.setText(R.string.zhifubaomode);
                    } else {
                        payModeText.setText(R.string.other_payment);
                    }

                    String payTime = DetailJsResult.getData().getPayTime();
                    // Uses the same 19-character trimming as the valid time above.
                    if (payTime.contains("T")){
                        //截取前19位并把T换成空格 (yyyy-MM-dd HH:mm:ss)
                        if (payTime.length()>=19){
                            String date = payTime.substring(0,19).replace("T"," ");
                            payTimeText.setText(date);
                        }else {
                            payTimeText.setText(payTime);
                        }
                    }else {
                        payTimeText.setText(payTime);
                    }
                    // These values are kept in fields so that onClick can forward them to
                    // DianPuUrlActivity.
                    productImage = DetailJsResult.getData().getImage();
                    productName = DetailJsResult.getData().getOrderName();
                    productUrl = DetailJsResult.getData().getUrl();
                    salesIdx = DetailJsResult.getData().getSalesIdx();
                    merchantUrl = DetailJsResult.getData().getMerchantUrl();
                    merchantName = DetailJsResult.getData().getMerchantName();
                    merchantImage = DetailJsResult.getData().getMerchantImage();
                    String orderName = DetailJsResult.getData().getOrderName();
                    if (orderName != null && orderName.length() > 0){
                        productNameText.setText(orderName);
                    }
                    String shopName = DetailJsResult.getData().getMerchantName();
                    if (shopName != null && shopName.length() > 0){
                        shopNameText.setText(shopName);
                    }
                    int countNum = DetailJsResult.getData().getCount();
                    // The number is turned into text by concatenation, e.g. a count of 3 becomes
                    // "3" and a unit price of 12.5 becomes "12.5".
                    countText.setText(""+countNum);
                    double unitPrice = DetailJsResult.getData().getUnitPrice();
                    unitPriceText.setText(""+unitPrice);

                    double payMoney = DetailJsResult.getData().getPrice();
                    payAmountText.setText(""+payMoney);

                    orderNo = DetailJsResult.getData().getOrderNo();
                    if (orderNo!=null && orderNo.length()>0){
                        orderNoText.setText(orderNo);
                    }
                    // The state label is always the hasclosed string; no state value is read from
                    // the response.
                    orderStateText.setText(getResources().getString(R.string.hasclosed));
                    //通知
                    String notice = DetailJsResult.getData().getNotice();
                    if (notice!=null && notice.length()>0){
                        noticeText.setText(notice);
                    }
                }

            }
        });
        // The request is subscribed on an IO thread and its result is delivered to the subscriber
        // on the Android main thread.
        RequestManager.getInstance(this)
                .getApiService()
                .getDetailJs(url,params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * Dispatches on the clicked view id. The back view finishes the activity, the two detail rows
     * open DianPuUrlActivity, and the order-number row opens the dialog.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.orser_back:
                OrderClosedDetailActivity.this.finish();
                break;
            // The shop row sends the merchant URL, image and name. The product row below sends the
            // product fields under the same extra keys, and both send salesIdx as a string.
            case R.id.dpconf_layout:
                Intent intent = new Intent(this,DianPuUrlActivity.class);
                intent.putExtra("GoodsID",String.valueOf(salesIdx));
                intent.putExtra("INTENT_LINK_URL",merchantUrl);
                intent.putExtra("Image",merchantImage);
                intent.putExtra("Title",merchantName);
                OrderClosedDetailActivity.this.startActivity(intent);
                break;
            case R.id.naconf_layout:
                Intent intent1 = new Intent(this,DianPuUrlActivity.class);
                intent1.putExtra("INTENT_LINK_URL",productUrl);
                intent1.putExtra("GoodsID",String.valueOf(salesIdx));
                intent1.putExtra("Image",productImage);
                intent1.putExtra("Title",productName);
                startActivity(intent1);
                break;
            case R.id.layout_dingdanghao:
                showOrderNoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 查看订单编号弹出的dialog
     */
    protected void showOrderNoDialog() {

        // The message is the orderNo stored by the detail callback; the single confirm button only
        // dismisses the dialog.
        CommentDialog.Builder builder = new CommentDialog.Builder(this);
        builder.setTitle(R.string.order_number);
        builder.setMessage(orderNo);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create(this).show();

    }
}
