/*
 * Shows the details of one paid order and lets the user go on to comment on it. onCreate sets the
 * layout and tints the views with themeColor, then bindListeners wires the click handlers and
 * starts the order-detail request. The request's success callback fills the text views and also
 * caches values such as the sales index, names, links and order number. The click handlers read
 * those cached fields when they are clicked, so before a response arrives they send nulls and
 * zeros. When the comment screen returns result 101, the comment button switches to its commented
 * look, and the back button hands resultCode back to the caller.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;

public class ItemCommentDetail extends BaseActivity {
    private ImageView imaView;
    private ImageView imaViewSecond;
    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;
    private FrameLayout titleBgLayout;
    private ImageView backButton;
    private TextView spNameText;
    private TextView shopNameText;
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private TextView itemRemark;
    private TextView quantityText;
    private TextView everyPriceText;
    private TextView freightText;
    private TextView payAmountText;
    private TextView payWayText;
    private TextView payTimeText;
    private TextView orderNumberText;
    private TextView dealStateText;
    private Button commentButton;
    private TextView noticeText;
    private String spName;
    private RelativeLayout nameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout beizhuLayout;
    private RelativeLayout yunfeiLayout;
    private RelativeLayout naconfLayout;
    private RelativeLayout dpconfLayout;
    /**
     * Set from the response's sales index. The comment button later sends it as an int, so a value
     * outside the int range makes that click throw NumberFormatException.
     */
    private long salesIdx;
    /**
     * Stays 0 until onActivityResult sees the comment screen return 101; the back button returns
     * this value to the caller in the "Result" extra.
     */
    private int resultCode = 0;
    /**
     * Read from the "OrderID" extra; loadOrderDetail parses it with Integer.parseInt, so it must
     * be a decimal integer string.
     */
    private String orderId;
    private String goodsImage;
    private String goodsTitle;
    private String linkUrl;
    private long goodsId;
    private String merchantUrl;
    /**
     * Shown as the order-number dialog's message; null until the detail request succeeds.
     */
    private String orderNo;
    private RelativeLayout orderNumberLayout;
    private String merchantName;
    private String merchantImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_comentlay);
        // Runs after setContentView because it looks up title_bg in the layout just set.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
        // bindListeners ends by starting the network load, so initViews must first assign every
        // view that the response callback writes to.
        bindListeners();
    }


    /**
     * Looks up every view and tints most of them with themeColor, which is inherited rather than
     * declared here; Color.parseColor throws IllegalArgumentException if that string is not a
     * parseable colour.
     */
    private void initViews() {
        titleBgLayout = (FrameLayout) findViewById(R.id.title_bg);
        titleBgLayout.setBackgroundColor(Color.parseColor(themeColor));
        imaView = (ImageView) findViewById(R.id.ima_view);
        imaView.setColorFilter(Color.parseColor(themeColor));
        imaViewSecond = (ImageView) findViewById(R.id.ima_view1);
        imaViewSecond.setColorFilter(Color.parseColor(themeColor));

        orderId = getIntent().getStringExtra("OrderID");
        backButton = (ImageView) findViewById(R.id.item_back);
        spNameText = (TextView) findViewById(R.id.sp_name);
        shopNameText = (TextView) findViewById(R.id.dianpu_mat);
        receiverName = (TextView) findViewById(R.id.shr_name);
        receiverName.setTextColor(Color.parseColor(themeColor));
        receiverPhone = (TextView) findViewById(R.id.shr_tele);
        receiverPhone.setTextColor(Color.parseColor(themeColor));
        receiverAddress = (TextView) findViewById(R.id.shr_dizhi);
        receiverAddress.setTextColor(Color.parseColor(themeColor));
        itemRemark = (TextView) findViewById(R.id.item_beizhu);
        itemRemark.setTextColor(Color.parseColor(themeColor));
        quantityText = (TextView) findViewById(R.id.shu_liang);
        quantityText.setTextColor(Color.parseColor(themeColor));
        everyPriceText = (TextView) findViewById(R.id.every_price);
        everyPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = (TextView) findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        payWayText = (TextView) findViewById(R.id.pay_waym);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(R.id.time_ofzf);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        orderNumberText = (TextView) findViewById(R.id.dingdan_hao);
        dealStateText = (TextView) findViewById(R.id.dan_state);
        dealStateText.setTextColor(Color.parseColor(themeColor));
        commentButton = (Button) findViewById(R.id.button_pnitem);
        // The cast needs the button's background to be a GradientDrawable, such as a shape
        // drawable; any other drawable type throws ClassCastException here.
        GradientDrawable  background1  =  (GradientDrawable) commentButton
                .getBackground();
        background1.setColor(Color.parseColor(themeColor));
        noticeText = (TextView) findViewById(R.id.itemevery_notice);
        orderNumberLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        beizhuLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        yunfeiLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
        naconfLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        dpconfLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        lineOne = findViewById(R.id.theline_one);
        lineTwo = findViewById(R.id.theline_two);
        lineThree = findViewById(R.id.theline_three);
        lineFour = findViewById(R.id.theline_four);
    }


    /**
     * Each handler reads the cached response fields at click time, not at registration, so they
     * pick up whatever the last successful load stored.
     */
    private void bindListeners() {
        naconfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods page with the goods link, id, image and title. Before a response
                // arrives, goodsId is 0 and is sent as the string "0".
                Intent intent = new Intent(ItemCommentDetail.this, DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL", linkUrl);
                intent.putExtra("GoodsID", String.valueOf(goodsId));
                intent.putExtra("Image", goodsImage);
                intent.putExtra("Title", goodsTitle);
                startActivity(intent);
            }
        });
        dpconfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same target screen as the goods handler, but it passes the merchant link, image
                // and name while still sending the goods id.
                Intent intent = new Intent(ItemCommentDetail.this, DianPuUrlActivity.class);
                intent.putExtra("GoodsID", String.valueOf(goodsId));
                intent.putExtra("INTENT_LINK_URL", merchantUrl);
                intent.putExtra("Image", merchantImage);
                intent.putExtra("Title", merchantName);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentBack = new Intent();
                intentBack.putExtra("Result", resultCode);
                // Returns result code 0; the caller tells whether a comment was made from the
                // "Result" extra, which is 0 unless onActivityResult has stored a value.
                setResult(0, intentBack);
                finish();
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItemCommentDetail.this,
                        OutCommentActivity.class);
                // Converting through a String and parseInt turns the long into an int. For
                // example, 42 passes as 42, but a value above Integer.MAX_VALUE throws.
                intent.putExtra("SalesIdx", Integer.parseInt(String.valueOf(salesIdx)));
                intent.putExtra("Comment_OrderID", orderId);
                intent.putExtra("spname", spName);
                // onActivityResult acts only on this request code 0.
                startActivityForResult(intent, 0);
            }
        });
        orderNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderNumberDialog();
            }
        });
        loadOrderDetail();

    }

    /**
     * The dialog's confirm button only dismisses it. If the detail request has not succeeded yet,
     * the message is null.
     */
    protected void showOrderNumberDialog() {
        CommentDialog.Builder builder = new CommentDialog.Builder(ItemCommentDetail.this);
        builder.setTitle(R.string.order_number).setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this).show();
    }

    /**
     * Sends the session token, the numeric order id and a fixed group id. Results are delivered on
     * the main thread, and the screen is filled only when the result is non-null, its code is 0
     * and its data is present.
     */
    private void loadOrderDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Throws NumberFormatException before any request is made if OrderID is missing or not
        // numeric.
        params.put("OrderId", Integer.parseInt(orderId));
        params.put("NewsPaperGroupId", "NEWSPAPER_GROUP_ID");
        RequestManager.getInstance(ItemCommentDetail.this).getApiService().getDetailJs("https://api.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<DetailJsResult>(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {
                        boolean success = result != null && result.getCode() == 0;
                        if (success && result.getData() != null) {
                            //实物
                            int isReal = result.getData().getOrderType();
                            // Order type 1 shows the delivery rows and type 0 hides them along
                            // with the divider lines. Any other value takes neither branch, so
                            // visibility stays as laid out.
                            if (isReal == 1) {
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                beizhuLayout.setVisibility(View.VISIBLE);
                                yunfeiLayout.setVisibility(View.VISIBLE);
                                DetailJsResult.Data.UserAddress userAddress = result.getData().getUserAddress();
                                // Receiver name, phone, address, remark and freight are filled
                                // only inside this check, so with a null address object the rows
                                // stay visible with their layout text. An empty string also keeps
                                // the layout text.
                                if (userAddress != null) {
                                    String addressName = userAddress.getName();
                                    if (addressName != null && addressName.length() > 0)
                                        receiverName.setText(addressName);
                                    String addressPhone = userAddress.getPhoneNum();
                                    if (addressPhone != null && addressPhone.length() > 0)
                                        receiverPhone.setText(addressPhone);
                                    String addressAddress = userAddress.getAddress();
                                    if (addressAddress != null && addressAddress.length() > 0)
                                        receiverAddress.setText(addressAddress);
                                    String leaveWord = result.getData().getLeaveWord();
                                    if (leaveWord != null && leaveWord.length() > 0)
                                        itemRemark.setText(leaveWord);
                                    double freight = result.getData().getFreight();
                                    // Appending "" uses Java's double-to-string conversion, so a
                                    // freight of 10 shows as 10.0.
                                    freightText.setText(freight + "");
                                }
                            } else if (isReal == 0) {
                                // The divider lines are hidden only for type 0; type 1 leaves them
                                // as laid out.
                                lineOne.setVisibility(View.GONE);
                                lineTwo.setVisibility(View.GONE);
                                lineThree.setVisibility(View.GONE);
                                lineFour.setVisibility(View.GONE);
                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                beizhuLayout.setVisibility(View.GONE);
                                yunfeiLayout.setVisibility(View.GONE);
                            }
                            // This and the fields below are filled for every order type, as long
                            // as the code is 0 and data is present.
                            salesIdx = result.getData().getSalesIdx();
                            spName = result.getData().getOrderName();
                            if (spName != null && spName.length() > 0)
                                spNameText.setText(spName);
                            String merChantName = result.getData().getMerchantName();
                            if (merChantName != null && merChantName.length() > 0)
                                shopNameText.setText(merChantName);
                            int buyCount = result.getData().getCount();
                            quantityText.setText(buyCount + "");
                            double unitPrice = result.getData().getUnitPrice();
                            everyPriceText.setText(unitPrice + "");
                            double price = result.getData().getPrice();
                            payAmountText.setText(price + "");
                            String payWay  = result.getData().getPayWay();
                            // Only the exact codes "WX" and "ZFB" map to their own labels; null or
                            // any other code shows the other-payment label.
                            if ("WX".equals(payWay)) {
                                payWayText.setText(R.string.weixinmode);
                            }else if("ZFB".equals(payWay)){
                                payWayText.setText(R.string.zhifubaomode);
                            }else {
                                payWayText.setText(R.string.other_payment);
                            }
                            String payTime = result.getData().getPayTime();
                            // A time with a T and at least 19 characters keeps its first 19, with
                            // the T replaced by a space, so yyyy-MM-ddTHH:mm:ss.SSS becomes
                            // yyyy-MM-dd HH:mm:ss. Shorter values, values without a T, and null
                            // are passed to setText unchanged.
                            if (payTime != null && payTime.contains("T")){
                                if (payTime.length()>=19){
                                    payTime =payTime.substring(0,19).replace("T"," ");
                                    payTimeText.setText(payTime);
                                }else {
                                    payTimeText.setText(payTime);
                                }
                            }else {
                                payTimeText.setText(payTime);
                            }
                            goodsImage = result.getData().getImage();
                            // goodsTitle repeats the order name and goodsId repeats the sales
                            // index; the goods-link handler sends both.
                            goodsTitle = result.getData().getOrderName();
                            linkUrl = result.getData().getUrl();
                            goodsId = result.getData().getSalesIdx();
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();
                            orderNo = result.getData().getOrderNo();
                            if (orderNo != null && orderNo.length() > 0)
                                orderNumberText.setText(orderNo);
                            // The state label is always set to the paid text, whatever the
                            // response contains.
                            dealStateText.setText(R.string.sucess_pay);
                            String notice = result.getData().getNotice();
                            if (notice != null && notice.length() > 0)
                                noticeText.setText(notice);

                        }

                    }

                    // Empty, so a failed load leaves the layout text in place and the cached
                    // fields unset.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intentR = getIntent();
        if (requestCode == 0 && resultCode == 101) {
            this.resultCode = intentR.getIntExtra("Result", 101);
            commentButton.setText(getResources().getString(R.string.yi_pinlun));
            // This replaces the GradientDrawable tinted in initViews, so the theme colour no
            // longer applies to the button.
            commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rad_bucorn));
        }
    }
}
