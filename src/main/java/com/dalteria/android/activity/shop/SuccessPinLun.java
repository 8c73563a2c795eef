/*
 * Shows the details of a paid shop order. onCreate sets the layout, registers the WeChat API
 * handle, tints the status bar, binds the views and reads the order id from the launching Intent,
 * then asks the server for the order's payment detail. The response comes back on the main thread:
 * it fills the text views, shows or hides the delivery rows by order type, and keeps product and
 * merchant link data in fields. onClick later reads those fields to open DianPuUrlActivity, and
 * the order-number row shows a dialog with the stored order number, so these fields hold nothing
 * useful until the response has arrived.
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Serves as its own click listener for the back button and the order-number, product and shop
 * rows, and tells them apart by view id in onClick.
 */
public class SuccessPinLun extends BaseActivity implements View.OnClickListener{

    private ImageView ima_view1,ima_view;
    private TextView sp_nameitem, dianpumat_name;// 商品和店铺名称
    private TextView shinormanshr_name, shr_tele,shr_dizhi;// 收货人
    private TextView item_beizhu;// 备注
    private TextView shu_liang;// 数量
    private TextView every_price;// 单价
    private TextView yunfei;//运费
    private TextView pay_zfje, dingdan_hao, dan_state;//支付金额 订单号 订单状态

    private RelativeLayout Layout_dingdanghao, naconf_layout;// 订单号布局 商品布局
    private RelativeLayout dpconf_layout;// 店铺地址
    private RelativeLayout name_layout, teleitem_layout, ress_layout, beizhu_layout, yunfei_layout;// 收货人  手机 收货地址 备注 运费布局
    private ImageView image_paymoney;
    private TextView weifukuan_notice;
    private TextView pay_way, time_ofzf;//支付方式 支付时间
    private View line_textone,line_texttwo,line_reird,line_textfour;
    private FrameLayout mTitleBg;
    private AheadNews2Application application;
    private IWXAPI wxApi;
    /**
     * Set from the response in onSuccess and shown by showOrderNumberDialog; it stays null until a
     * successful response arrives.
     */
    private String orderNo;
    /**
     * Read from the "OrderID" extra and sent as an Integer, so it must hold a decimal number.
     */
    private String orderId;
    private ArrayList payWays;

    private boolean flag_c;
    protected static final String Tag1 = null;
    /**
     * Filled by onSuccess and read by onClick when building Intents; before the response they are
     * null, and salesId is 0, so GoodsID would be sent as "0".
     */
    private String productImage;
    private String productName;
    private String productUrl;
    private long salesId;
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;
    private boolean flag_b;
    private boolean flag_d;
    private boolean flag_f=false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hastui_money);
        // The same id string is passed to createWXAPI and to registerApp, which is called right
        // after the handle is created.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        application = (AheadNews2Application) getApplication();
        // initViews must run before initData, because the response callback writes into the views
        // that initViews looks up.
        initStatueBarColor(R.id.title_bg, themeColor ,false);
        initViews();
        initData();

    }

    private void initViews() {
        mTitleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
        // string; every tint call below parses it again.
        mTitleBg.setBackgroundColor(Color.parseColor(themeColor));

        ima_view = (ImageView) findViewById(R.id.ima_view);
        ima_view.setColorFilter(Color.parseColor(themeColor));
        ima_view1=(ImageView)findViewById(R.id.ima_view1);
        ima_view1.setColorFilter(Color.parseColor(themeColor));



        // The Intent extras are read here, so orderId is set before loadOrderDetail parses it.
        orderId = getIntent().getStringExtra("OrderID");
        payWays = getIntent().getStringArrayListExtra("PayWay");

        // 返回键
        ((ImageView) findViewById(R.id.orser_back)).setOnClickListener(this);

        sp_nameitem = (TextView) findViewById(R.id.sp_name);//商品名称
        dianpumat_name = (TextView) findViewById(R.id.dianpu_mat);//商品对应店铺名称

        shr_dizhi=(TextView)findViewById(R.id.shr_dizhi);//收货人详细地址
        shr_dizhi.setTextColor(Color.parseColor(themeColor));
        shu_liang=(TextView)findViewById(R.id.shu_liang);//购买单件商品数量
        shu_liang.setTextColor(Color.parseColor(themeColor));
        shinormanshr_name = (TextView) findViewById(R.id.shr_name);//收货人姓名
        shinormanshr_name.setTextColor(Color.parseColor(themeColor));
        shr_tele = (TextView) findViewById(R.id.shr_tele);//收货人电话
        shr_tele.setTextColor(Color.parseColor(themeColor));

        item_beizhu=(TextView)findViewById(R.id.item_beizhu);//买家用户备注
        item_beizhu.setTextColor(Color.parseColor(themeColor));
        every_price=(TextView)findViewById(R.id.every_price);//每件商品的单价
        every_price.setTextColor(Color.parseColor(themeColor));
        yunfei=(TextView)findViewById(R.id.yunfei);//购买的商品总运费
        yunfei.setTextColor(Color.parseColor(themeColor));
        pay_zfje=(TextView)findViewById(R.id.pay_zfje);//支付金额
        pay_zfje.setTextColor(Color.parseColor(themeColor));
        dingdan_hao=(TextView)findViewById(R.id.dingdan_hao);//订单号
        dan_state=(TextView)findViewById(R.id.dan_state);//订单状态
        dan_state.setTextColor(Color.parseColor(themeColor));


        name_layout=(RelativeLayout)findViewById(R.id.name_layout);//用户收货人信息
        teleitem_layout=(RelativeLayout)findViewById(R.id.teleitem_layout);//收货人电话
        ress_layout=(RelativeLayout)findViewById(R.id.ress_layout);//收货人地址
        beizhu_layout=(RelativeLayout)findViewById(R.id.beizhu_layout);//买家留言备注
        yunfei_layout=(RelativeLayout)findViewById(R.id.yunfei_layout);//购买商品的运费费用
        Layout_dingdanghao=(RelativeLayout)findViewById(R.id.layout_dingdanghao);//订单号
        // The order-number row and, further down, the product and shop rows are made clickable and
        // handled by id in onClick.
        Layout_dingdanghao.setOnClickListener(this);

        weifukuan_notice=(TextView)findViewById(R.id.weifukuan_notice);//支付确认单详情
        image_paymoney=(ImageView)findViewById(R.id.image_paymoney);//支付成功图标
        //商品布局
        naconf_layout=(RelativeLayout)findViewById(R.id.naconf_layout);
        naconf_layout.setOnClickListener(this);
        //店铺布局
        dpconf_layout=(RelativeLayout)findViewById(R.id.dpconf_layout);
        dpconf_layout.setOnClickListener(this);

        pay_way=(TextView)findViewById(R.id.pay_waym);
        pay_way.setTextColor(Color.parseColor(themeColor));
        time_ofzf=(TextView)findViewById(R.id.time_ofzf);
        time_ofzf.setTextColor(Color.parseColor(themeColor));

        // The status icon is fixed here and does not depend on the server response.
        image_paymoney.setImageDrawable(getResources().getDrawable(R.mipmap.shitp_yipn));


        // These separators are hidden only when the order type is 0, together with the delivery
        // rows.
        line_textone=findViewById(R.id.line_textone);
        line_texttwo=findViewById(R.id.line_texttwo);
        line_reird=findViewById(R.id.line_reird);
        line_textfour=findViewById(R.id.line_textfour);
    }


    private void initData () {
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Request parameters are the session token, the order id as an Integer and a fixed group
        // id.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Integer.parseInt throws NumberFormatException if orderId is null or not a decimal
        // string, and this happens before any request is made.
        params.put("OrderId",Integer.parseInt(orderId));
        params.put("NewsPaperGroupId", "8908");

        Observable<DetailJsResult> observable = RequestManager.getInstance(this).getApiService()
                .getDetailJs("https://cmsapi.example/api/Pay/GetOrderPayDetail",params);
        // The call runs on the io scheduler and results come back on the Android main thread, so
        // the callback may touch views directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RequestObserver<DetailJsResult>(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // A code of 0 counts as success; any other code leaves every view with its
                        // layout defaults.
                        if (result != null & result.getCode() == 0) {


                            int int_orderTpye = result.getData().getOrderType();
                            // Order type 1 shows the receiver, phone, address, remark and freight
                            // rows; type 0 hides them and their separators; any other value leaves
                            // their visibility as the layout sets it.
                            if (int_orderTpye == 1){
                                //快递
                                name_layout.setVisibility(View.VISIBLE);
                                teleitem_layout.setVisibility(View.VISIBLE);
                                ress_layout.setVisibility(View.VISIBLE);
                                beizhu_layout.setVisibility(View.VISIBLE);
                                yunfei_layout.setVisibility(View.VISIBLE);


                                String receiverName = result.getData().getUserAddress().getName();
                                // Each text field is set only when the string is non-null and
                                // non-empty, so otherwise the layout's default text stays.
                                if (receiverName != null && receiverName.length() > 0) {
                                    shinormanshr_name.setText(receiverName);
                                }
                                String PhoneNum = result.getData().getUserAddress().getPhoneNum();
                                if (PhoneNum != null && PhoneNum.length() > 0) {
                                    shr_tele.setText(PhoneNum);
                                }
                                String Address = result.getData().getUserAddress().getAddress();
                                if (Address != null && Address.length() > 0) {
                                    shr_dizhi.setText(Address);
                                }

                                String leaveWord = result.getData().getLeaveWord();
                                if (leaveWord != null && leaveWord.length() > 0) {
                                    item_beizhu.setText(leaveWord);
                                }
                                double freight = result.getData().getFreight();

                                // The freight double is joined to a string with no formatting, so
                                // 5 shows as "5.0" and 12.5 as "12.5".
                                yunfei.setText(""+freight);

                            } else if (int_orderTpye ==0){
                                //隐藏收货信息

                                line_textone.setVisibility(View.GONE);
                                line_texttwo.setVisibility(View.GONE);
                                line_reird.setVisibility(View.GONE);
                                line_textfour.setVisibility(View.GONE);

                                name_layout.setVisibility(View.GONE);
                                teleitem_layout.setVisibility(View.GONE);
                                ress_layout.setVisibility(View.GONE);
                                beizhu_layout.setVisibility(View.GONE);
                                yunfei_layout.setVisibility(View.GONE);
                            }


                            String payWay = result.getData().getPayWay();
                            // The codes "WX" and "ZFB" are matched exactly, case included; every
                            // other code shows the generic other-payment text.
                            if (payWay.equals("WX")) {
                                pay_way.setText(R.string.weixinmode);
                            } else if (payWay.equals("ZFB")) {
                                pay_way.setText(R.string.zhifubaomode);
                            } else {
                                pay_way.setText(R.string.other_payment);
                            }

                            //处理服务器的返回时间
                            String payTime = result.getData().getPayTime();
                            // A value containing "T" that is at least 19 characters long is cut to
                            // its first 19 characters with the T turned into a space, which drops
                            // fractional seconds or a zone suffix; shorter values and values
                            // without T are shown unchanged.
                            if(payTime.contains("T")){
                                if (payTime.length() >= 19){
                                    payTime = payTime.substring(0,19);
                                    payTime = payTime.replace("T", " ");

                                    time_ofzf.setText(payTime);
                                }else{
                                    time_ofzf.setText(payTime);
                                }
                            }else{
                                time_ofzf.setText(payTime);
                            }


                            //商品图片 名称
                            productImage = result.getData().getImage();
                            productName = result.getData().getOrderName();
                            productUrl = result.getData().getUrl();
                            salesId = result.getData().getSalesIdx();


                            //商家图片 名称
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();

                            String OrderName = result.getData().getOrderName();
                            if (OrderName != null && OrderName.length() > 0) {
                                sp_nameitem.setText(OrderName);
                            }

                            String MerchantName = result.getData().getMerchantName();
                            if (MerchantName != null && MerchantName.length() > 0) {
                                dianpumat_name.setText(MerchantName);
                            }

                            // Quantity, unit price and paid amount are written as plain number
                            // strings, for example a count of 3 shows "3" and a price of 20 shows
                            // "20.0".
                            int int_shu_liang = result.getData().getCount();
                            shu_liang.setText(""+int_shu_liang);

                            double unitPrice = result.getData().getUnitPrice();
                            every_price.setText(""+unitPrice);

                            double price = result.getData().getPrice();
                            pay_zfje.setText(""+price);

                            orderNo = result.getData().getOrderNo();
                            if (orderNo != null && orderNo.length() > 0) {
                                dingdan_hao.setText(orderNo);
                            }


                            // Once the response succeeds, the status label is always set to the
                            // paid-success text, whatever other status the server returned.
                            dan_state.setText(R.string.sucess_pay);

                            // The notice text replaces the layout's default only when the server
                            // sends a non-empty value.
                            String desc = result.getData().getNotice();
                            if (desc != null && desc.length() > 0) {
                                weifukuan_notice.setText(desc);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                })
        );
    }

    @Override
    public void onClick(View view) {
        // The cases match the ids that initViews gave this listener.
        switch (view.getId()) {
            case R.id.orser_back:
                finish();
                break;
            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;
            case R.id.naconf_layout:
                // The product row opens DianPuUrlActivity with the product link, image and name,
                // and the sales id as a string under "GoodsID".
                Intent intent_naconf=new Intent(this,DianPuUrlActivity.class);
                intent_naconf.putExtra("INTENT_LINK_URL",productUrl);
                intent_naconf.putExtra("Image",productImage);
                intent_naconf.putExtra("Title",productName);
                intent_naconf.putExtra("GoodsID",String.valueOf(salesId));
                startActivity(intent_naconf);
                break;
            case R.id.dpconf_layout:
                // The shop row uses the same activity and extra keys but passes the merchant link,
                // image and name; GoodsID is still the product's sales id.
                Intent intent_dpconf=new Intent(this,DianPuUrlActivity.class);
                intent_dpconf.putExtra("GoodsID",String.valueOf(salesId));
                intent_dpconf.putExtra("INTENT_LINK_URL",merchantUrl);
                intent_dpconf.putExtra("Image",merchantImage);
                intent_dpconf.putExtra("Title",merchantName);
                startActivity(intent_dpconf);
                break;
        }

    }


    /**
     * Shows the stored orderNo in a CommentDialog whose confirm button only closes the dialog;
     * orderNo is null if the response has not arrived yet.
     */
    protected void showOrderNumberDialog() {
        new CommentDialog.Builder(this).setTitle(R.string.order_number)
                .setMessage(orderNo).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create(this).show();
    }




}
