/*
 * Shows the details of one paid order, fetched from the server by the order ID that the starting
 * intent carries, and tints its title bar, icons and value texts with the inherited theme color.
 * onCreate sets the layout, registers the WeChat API, binds the views in initViews and then calls
 * loadData, which sends the detail request. The request runs on an IO thread, and its result is
 * applied on the main thread. That result fills the texts and stores the product and merchant
 * links that onClick later uses to open DianPuUrlActivity; tapping the order number row opens a
 * dialog showing it.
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

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class HasTuiMoneyAct extends BaseActivity implements View.OnClickListener{

    protected static final String tag = null;
    private ImageView colorImageView,colorImageViewSecond,  payImage;
    private FrameLayout titleBackground;
    private RelativeLayout productLayout, merchantLayout, nameLayout,
            phoneLayout, addressLayout, remarkLayout, freightLayout, orderNoLayout;
    private TextView productNameText, shopNameText, receiverNameText, receiverPhoneText,
            receiverAddressText, remarkText, quantityText, unitPriceText, freightText, payAmountText,
            orderNoText, orderStateText, unpaidNoticeText, payWayText, payTimeText;
    private View lineOne, lineTwo, lineThree, lineFour;
    /**
     * Filled only by a successful detail response and read by onClick and the order number dialog;
     * a tap before the response arrives passes null strings.
     */
    private String orderNo, productImage, productUrl, merchantUrl, merchantName, merchantImage , orderName;
    /**
     * Product or sales index from the response; it is passed on as a string under the "GoodsID"
     * extra by both link taps.
     */
    private long salesIdx;
    private boolean flagB, flagC, flagD;
    private IWXAPI wxApi;
    private ArrayList payWayList;
    private String orderId;
    private boolean flagF = false;
    private AheadNews2Application app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hastui_money);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        app = (AheadNews2Application) HasTuiMoneyAct.this.getApplication();

        // Parses themeColor, a color string inherited from BaseActivity, with Color.parseColor;
        // that method throws IllegalArgumentException on text it cannot parse.
        initStatueBarColor(R.id.title_bg, themeColor, false);

        initViews();
        loadData();
    }

    private void initViews() {
        titleBackground = (FrameLayout) findViewById(R.id.title_bg);
        titleBackground.setBackgroundColor(Color.parseColor(themeColor));

        colorImageView = (ImageView) this.findViewById(R.id.ima_view);
        colorImageView.setColorFilter(Color.parseColor(themeColor));
        colorImageViewSecond = (ImageView) this.findViewById(R.id.ima_view1);
        colorImageViewSecond.setColorFilter(Color.parseColor(themeColor));

        // Must be a decimal integer string, because requestOrderDetail passes it to
        // Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
        orderId = this.getIntent().getStringExtra("OrderID");
        payWayList = this.getIntent().getStringArrayListExtra("PayWay");
        ImageView orserBack = (ImageView) this.findViewById(R.id.orser_back);
        orserBack.setOnClickListener(this);
        productNameText = (TextView) this.findViewById(R.id.sp_name);
        shopNameText = (TextView) this.findViewById(R.id.dianpu_mat);
        receiverNameText = (TextView) this.findViewById(R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        receiverPhoneText = (TextView) this.findViewById(R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        receiverAddressText = (TextView) this.findViewById(R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        remarkText = (TextView) this.findViewById(R.id.item_beizhu);
        remarkText.setTextColor(Color.parseColor(themeColor));
        quantityText = (TextView) this.findViewById(R.id.shu_liang);
        quantityText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = (TextView) this.findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) this.findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = (TextView) this.findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        orderNoText = (TextView) this.findViewById(R.id.dingdan_hao);
        orderStateText = (TextView) this.findViewById(R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));
        nameLayout = (RelativeLayout) this.findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) this.findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) this.findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) this.findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) this.findViewById(R.id.yunfei_layout);
        orderNoLayout = (RelativeLayout) this.findViewById(R.id.layout_dingdanghao);
        // The order number row, the product row and the merchant row all route their taps to
        // onClick, where they are told apart by view id.
        orderNoLayout.setOnClickListener(this);
        unpaidNoticeText = (TextView) this.findViewById(R.id.weifukuan_notice);
        payImage = (ImageView) this.findViewById(R.id.image_paymoney);
        productLayout = (RelativeLayout) this.findViewById(R.id.naconf_layout);
        productLayout.setOnClickListener(this);
        merchantLayout = (RelativeLayout) this.findViewById(R.id.dpconf_layout);
        merchantLayout.setOnClickListener(this);
        payWayText = (TextView) this.findViewById(R.id.pay_waym);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) this.findViewById(R.id.time_ofzf);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        lineOne = this.findViewById(R.id.line_textone);
        lineTwo = this.findViewById(R.id.line_texttwo);
        lineThree = this.findViewById(R.id.line_reird);
        lineFour = this.findViewById(R.id.line_textfour);
    }

    private void loadData() {
        requestOrderDetail();
    }

    /**
     * Builds the request body from the session token, the numeric order id and a fixed group id,
     * then subscribes a RequestObserver that forwards the parsed DetailJsResult to the callback
     * below.
     */
    private void requestOrderDetail() {
        HashMap<String,Object> param = new HashMap<String,Object>();
        param.put("Token", UserManager.getInstance().getSessionId());
        param.put("OrderId",Integer.parseInt(orderId));
        param.put("NewsPaperGroupId","8908");
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
        // delivers the result where touching views is allowed.
        RequestManager.getInstance(this).getApiService().getDetailJs("https://api.example/api/Pay/GetOrderPayDetail", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestObserver(this, new ResultCallback<DetailJsResult>() {
            @Override
            public void onSuccess(DetailJsResult detailJsResult) {
                // Only a response whose code is 0 is rendered; any other code leaves every view as
                // the layout defines it.
                boolean rs = (detailJsResult!=null)&(detailJsResult.getCode()==0);
                if (rs) {
                    // Type 1 shows the receiver, address, remark and freight rows, and type 0
                    // hides them and their divider lines and fills the payment method and time
                    // instead. Any other type skips both branches, but the shared fields below are
                    // still filled.
                    int orderType=detailJsResult.getData().getOrderType();
                    if(orderType==1){
                        nameLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        remarkLayout.setVisibility(View.VISIBLE);
                        freightLayout.setVisibility(View.VISIBLE);
                        String receiverName= detailJsResult.getData().getUserAddress().getName();
                        // Null or empty values are skipped, so the text from the layout stays in
                        // place; the same check guards the phone, address, remark, product name,
                        // shop name, order number and notice values.
                        if(receiverName!=null&&receiverName.length()>0){
                            receiverNameText.setText(receiverName);
                        }
                        String receiverPhone=detailJsResult.getData().getUserAddress().getPhoneNum();
                        if(receiverPhone!=null&&receiverPhone.length()>0){
                            receiverPhoneText.setText(receiverPhone);
                        }
                        String receiverAddress=detailJsResult.getData().getUserAddress().getAddress();
                        if(receiverAddress!=null&&receiverAddress.length()>0){
                            receiverAddressText.setText(receiverAddress);
                        }
                        String remark=detailJsResult.getData().getLeaveWord();
                        if(remark!=null&&remark.length()>0){
                            remarkText.setText(remark);
                        }
                        double freightValue=detailJsResult.getData().getFreight();
                        // Shown as the double's string form, so a freight of 5 reads "5.0".
                        freightText.setText(freightValue+"");
                    }
                    else if(orderType==0){
                        lineOne.setVisibility(View.GONE);
                        lineTwo.setVisibility(View.GONE);
                        lineThree.setVisibility(View.GONE);
                        lineFour.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);
                        remarkLayout.setVisibility(View.GONE);
                        freightLayout.setVisibility(View.GONE);
                        // Maps the payment code to a string resource: "WX" and "ZFB" each have
                        // their own text, and any other code falls back to other_payment.
                        String  payWay= detailJsResult.getData().getPayWay();
                        if(payWay.equals("WX")){
                            payWayText.setText(R.string.weixinmode);
                        }
                        else if(payWay.equals("ZFB")){
                            payWayText.setText(R.string.zhifubaomode);
                        }
                        else{
                            payWayText.setText(R.string.other_payment);
                        }

                        String  payTime= detailJsResult.getData().getPayTime();
                        // A timestamp with a "T" and at least 19 characters is cut to its first 19
                        // characters, and the T is replaced by a space. So
                        // "YYYY-MM-DDThh:mm:ss.fff" becomes "YYYY-MM-DD hh:mm:ss". Shorter values,
                        // or values without a T, are shown unchanged.
                        if(payTime.contains("T")){
                            if(payTime.length()>=19){
                                String newTime=payTime.substring(0,19);
                                String newString=newTime.replace("T", " ");
                                payTimeText.setText(newString);
                            }
                            else{
                                payTimeText.setText(payTime);
                            }
                        }
                        else{
                            payTimeText.setText(payTime);
                        }

                    }
                    // These values are stored for both order types so the product and merchant
                    // rows can open their pages later.
                    productImage= detailJsResult.getData().getImage();
                    orderName= detailJsResult.getData().getOrderName();
                    productUrl= detailJsResult.getData().getUrl();
                    salesIdx= detailJsResult.getData().getSalesIdx();
                    merchantUrl= detailJsResult.getData().getMerchantUrl();
                    merchantName= detailJsResult.getData().getMerchantName();
                    merchantImage= detailJsResult.getData().getMerchantImage();
                    // Reads the same getter as orderName above; it is shown only when non-empty.
                    String orserProductName= detailJsResult.getData().getOrderName();
                    if(orserProductName!=null&&orserProductName.length()>0){
                        productNameText.setText(orserProductName);
                    }
                    String orderStoreName= detailJsResult.getData().getMerchantName();
                    if(orderStoreName!=null&&orderStoreName.length()>0){
                        shopNameText.setText(orderStoreName);
                    }
                    int productAmount=detailJsResult.getData().getCount();
                    // The count is an int, so it shows with no decimal part, unlike the prices
                    // below.
                    quantityText.setText(productAmount+"");
                    // The values shown are the double's string form, so a price of 12 reads "12.0".
                    double unit= detailJsResult.getData().getUnitPrice();
                    unitPriceText.setText(unit+"");
                    double price= detailJsResult.getData().getPrice();
                    payAmountText.setText(price+"");
                    orderNo= detailJsResult.getData().getOrderNo();
                    if(orderNo!=null&&orderNo.length()>0){
                        orderNoText.setText(orderNo);
                    }
                    // The state text is always the success string once a code-0 response arrives,
                    // whatever the order data holds.
                    orderStateText.setText(getResources().getString(R.string.hasingsuccess));
                    String noticeText= detailJsResult.getData().getNotice();
                    if(noticeText!=null&&noticeText.length()>0){
                        unpaidNoticeText.setText(noticeText);
                    }
                }
            }

            // Left empty, so a failed or timed-out request shows nothing and leaves the layout
            // defaults on screen.
            @Override
            protected void onFailure(Throwable e, boolean timeout) throws Exception {

            }

        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the merchant page in DianPuUrlActivity with the merchant URL, image and name.
            // salesIdx goes under "GoodsID", as it does for the product row.
            case R.id.dpconf_layout:
                Intent shopIntent=new Intent(HasTuiMoneyAct.this, DianPuUrlActivity.class);
                shopIntent.putExtra("GoodsID",String.valueOf(salesIdx));
                shopIntent.putExtra("INTENT_LINK_URL",merchantUrl);
                shopIntent.putExtra("Image", merchantImage);
                shopIntent.putExtra("Title",merchantName);
                startActivity(shopIntent);
                break;
            // The back arrow just finishes this activity and returns to the caller.
            case R.id.orser_back:
                finish();
                break;
            // Opens the product page in the same activity class, using the product URL, image and
            // order name as the title.
            case R.id.naconf_layout:
                Intent intent=new Intent(HasTuiMoneyAct.this,DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL",productUrl);
                intent.putExtra("GoodsID",String.valueOf(salesIdx));
                intent.putExtra("Image",productImage);
                intent.putExtra("Title",orderName);
                startActivity(intent);
                break;
            // Shows the order number in a dialog, where it can be read in full.
            case R.id.layout_dingdanghao:
                showOrderNoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单号对话框
     */
    protected void showOrderNoDialog() {
        // The message is the orderNo stored by the last successful response, so it is null if the
        // row is tapped before one arrives.
        CommentDialog.Builder builder = new CommentDialog.Builder(this);
        builder.setTitle(R.string.order_number);
        builder.setMessage(orderNo);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only button closes the dialog, and nothing else happens on confirm.
                dialog.dismiss();
            }
        });
        builder.create(this).show();

    }

}
