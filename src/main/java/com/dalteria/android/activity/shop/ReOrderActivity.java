/*
 * Shows an order confirmation screen for one sales promotion: it fetches the promotion detail,
 * works out the total price and how many copies may be bought, lets the user change the quantity
 * and pick a delivery address for physical products, then submits the order. The promotion
 * response fills presentPrice, freight, productType and purchaseLimit, which the counter listeners
 * and submitOrder read later. loadAddresses fills addressList, which the inner adapter reads
 * directly. initViews must run before initCounterViews because the counter setup attaches a
 * listener to expandArrow, which initViews looks up. Network callbacks are observed on the main
 * thread, so they update views directly.
 */
package com.dalteria.android.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.shop.DingdanIdResult;
import com.dalteria.android.bean.shop.OrdeIdResult;
import com.dalteria.android.bean.shop.QueryAddressResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.DefineListview;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单界面
 */
public class ReOrderActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "ReOrderActivity";
    private Dialog payDialog;
	private String orderId;
	private double extraAmount;

	private TextView shopTitleText, subtotalText, priceText, freightText; // 产品标题，小计，单价，运费的Text控件
	private int promotionId; // 该产品的id
	private int productType; // 该产品的类型 0代表虚拟产品，1代表实体产品

	private Button payButton;   // 确认支付按钮

	private RelativeLayout addressLayout; // 添加地址所在的父布局
	private RelativeLayout phoneLayout; // 收货人和电话所在的流程布局
	private TextView receiverNameText, receiverPhoneText, receiverAddressText; // 流式布局中收货人，电话号码和地址的控件

	private int quantity = 1; // 订单的份数
	private ImageView addButton, minusButton; // 加减号控件
	private TextView quantityText;  //份数控件
	private TextView presentPriceText; // 当前的价格控件
	private TextView bottomTotalText; // 底部的合计价格控件
	private AheadNews2Application appInstance; // 全局application
	private String groupId; // 媒体Id
	private EditText leaveWordEdit; // 留言输入框控件
	private String leaveWord;
	private View lineDivider;
	private TextView priceHintText;
	private RelativeLayout freightLayout; // 运费的父布局
	private RelativeLayout addressDropdownLayout;  //是否显示下拉箭头以及下拉收货人
	private ImageView expandArrow;      //下拉箭头图片
	private boolean addressListExpanded; //地址列表是否展开
	private RelativeLayout addressListLayout;  // 选择地址的父布局
	private DefineListview addressListView; // 地址列表

	private ImageButton backButton;
	private DingdanIdResult.Data salesPromotionData; // 订单的数据
	private double freight; // 运费
	private ImageView iconView; // 图片
	private OrderAddressAdapter addressAdapter; // 设置地址列表的适配器
	/**
	 * Unit price from the promotion response; each total is quantity times this plus freight.
	 */
	private double presentPrice;  //当前单价
	/**
	 * Last computed total, sent as the order's Price, so every quantity change must refresh it.
	 */
	private double totalPrice;    //总价
	/**
	 * Only read by submitOrder when addressSelected is true; otherwise the first loaded address is
	 * used.
	 */
	private int selectedAddressId; // 选择的地址的ID
	private IWXAPI wxApi;
	/**
	 * Shared with OrderAddressAdapter, which reads this list directly, so each change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<QueryAddressResult.Data.Redata> addressList = new ArrayList<QueryAddressResult.Data.Redata>();
	/**
	 * Holds at most one entry, the first address of the latest non-empty address response.
	 */
	private List<QueryAddressResult.Data.Redata> defaultAddresses = new ArrayList<QueryAddressResult.Data.Redata>(); // 设置默认地址
	/**
	 * The smaller of onceMaxCount and maxCount minus soldCount. For example, maxCount 100,
	 * soldCount 97 and onceMaxCount 5 give 3.
	 */
	private long purchaseLimit;     // 实际可购份数
	private long onceMaxCount;      // 单次购买最大份数
	private long maxCount;          // 最大份数
	private long soldCount;         // 已出售份数
	private boolean isPaying = false;

	private boolean isAddressLoaded = false;
	private boolean isOrderCreated = false;
	private boolean isDialogShown = false;
	private boolean canIncrease = true;
	private boolean addressSelected = false;

	private FrameLayout rootLayout; // 最大的布局

	/**
	 * 控件注册，接口注册，属性初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		initStatueBarColor (R.id.order_dingdan,themeColor,false);//传入layout布局界面

		// 获取媒体Id
		appInstance = (AheadNews2Application) getApplication();
		// The same fixed group id is sent as NewsPaperGroupId in submitOrder.
		groupId = "8908";

		// 获取订单的id
		promotionId = getIntent().getIntExtra("promotions_Idx", 1);
		// Asynchronous; the callback fills the price, freight and limit fields and sets the
		// counter buttons once the response arrives.
		loadPromotion();

		// The app is registered with the same id used to create the client, and the client is then
		// handed to the payment dialog.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

		initViews();
		
		//初始化计数器状态
		initCounterViews();
	}

	/**
	 * Wires the plus, minus and expand-arrow listeners and shows the starting quantity of 1. Each
	 * counter click recomputes totalPrice and updates both price labels.
	 */
	private void initCounterViews() {
		minusButton = (ImageView) findViewById(R.id.image_jian);
        addButton = (ImageView) findViewById(R.id.image_jia);
        //如果可购份数为1,则置灰+按钮
        addButton.setVisibility(View.VISIBLE);
        // Greys out plus when only one copy may be bought; the promotion callback applies the same
        // button state again once the limit is known.
        if(purchaseLimit == 1){
        	addButton.setImageDrawable(getResources().getDrawable(R.mipmap.norenjia));
            addButton.setClickable(false);	
        }
        
        LogUtil.d(TAG, presentPrice + ">>Presentprice");

        //点击加号时
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Increments only while below the limit. With a limit of 3, going from 2 to 3
            	// disables plus so no further increase is offered.
            	if (purchaseLimit > quantity) {
            		quantity++;
            		if (quantity == purchaseLimit){
            			addButton.clearColorFilter();
                    	addButton.setClickable(false);
                    	canIncrease = false;
            		}
            		quantityText.setText(quantity + "");
            		
            		// Once there are at least two copies, minus becomes usable again.
            		if (quantity >=2){
		                //减号恢复可用
		                minusButton.setColorFilter(Color.parseColor(themeColor));
		                minusButton.setClickable(true);
            		}
	                (ReOrderActivity.this).totalPrice = add(quantity * presentPrice, freight); //总价=份数*单价+运费
	                presentPriceText.setText("￥" + ReOrderActivity.this.totalPrice);
	                bottomTotalText.setText("￥" + ReOrderActivity.this.totalPrice);
            	}
            }
        });

        //点击减号时
       if (maxCount != 1){
    	   minusButton.setOnClickListener(new OnClickListener() {	
            @Override
            public void onClick(View v) {
            	
            	// Any minus click re-enables plus. The plus handler still checks purchaseLimit, so
            	// re-enabling it never allows more than the limit.
            	addButton.setColorFilter(Color.parseColor(themeColor));
	            addButton.setClickable(true);
	            canIncrease = true;
	            
            	// Going from 2 to 1 reaches the minimum quantity, so minus is disabled.
            	if(quantity == 2){
            		quantity--;
                	minusButton.clearColorFilter();
            		minusButton.setClickable(false);
            		quantityText.setText(quantity + "");
            	}else if(quantity > 2){
            		quantity--;
            		quantityText.setText(quantity + "");
            		//减号保持可用
            		minusButton.setColorFilter(Color.parseColor(themeColor));
            		minusButton.setClickable(true);
	            }else{
	            	//份数已为最小值,清除颜色
	            	minusButton.clearColorFilter();
	            	minusButton.setClickable(false);
	            }
	            
            	//计算总价
	            double total = add(quantity * presentPrice, freight); 
	            totalPrice = total;
	            presentPriceText.setText("￥" + total);
                bottomTotalText.setText("￥" + total);
            }
        });}
        
        //点击箭头时
        expandArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the address list and swaps the arrow icon between down and up.
                if (addressListExpanded) {
                    expandArrow.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                    addressListLayout.setVisibility(View.GONE);
                    addressListView.setVisibility(View.GONE);
                    addressListExpanded = false;
                } else {
                    expandArrow.setImageDrawable(getResources().getDrawable(R.mipmap.xiangshang));
                    addressListLayout.setVisibility(View.VISIBLE);
                    addressListView.setVisibility(View.VISIBLE);
                    addressListExpanded = true;
                }
            }
        });
        // Looks the count view up again and shows the starting quantity.
        quantityText = (TextView) findViewById(R.id.order_Textcount);
        quantityText.setText(quantity + "");
	}

	/**
	 * Converts each double to a BigDecimal through its decimal string, so the sum avoids binary
	 * rounding noise. For example, 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004.
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 请求获取所有地址的方法
	 */
	private void loadAddresses() {
		// Asks for the first page of up to 15 addresses, including non-default ones, with the
		// current session token.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Token", UserManager.getInstance().getSessionId());
		params.put("IsOnlyDefault", false);
		params.put("Page", 1);
		params.put("PageSize", 15);
		RequestManager.getInstance(ReOrderActivity.this).getApiService()
				.getQueryAddress("https://cmsapi.example/api/User/QueryAddress", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<QueryAddressResult>(ReOrderActivity.this, new ResultCallback<QueryAddressResult>() {
                            @Override
                            public void onSuccess(QueryAddressResult addressResult) {
                                // A code of 0 marks success; any other response leaves the
                                // displayed address untouched.
                                if (addressResult != null && addressResult.getCode() == 0) {
                                    final List<QueryAddressResult.Data.Redata> data = addressResult.getData().getData();
                                    //先清空默认地址
                                    defaultAddresses.clear();
                                    if (data != null) {
                                        //从地址结果中去除地址集合
                                        int size = data.size();
                                        if (size > 0) {
                                            // The first returned address is treated as the default
                                            // one to show and submit.
                                            defaultAddresses.add(addressResult.getData().getData().get(0));
                                            
                                            //将所有地址添加到地址集合
                                            addressList.clear();
                                            addressList.addAll(data);
                                            //重新设置地址集合到适配器中
                                            addressAdapter.notifyDataSetChanged();
                                        }

                                        //地址集合里面有数据的时候,显示地址流式布局和下拉布局
                                        if (defaultAddresses.size() > 0) {
                                            // Reveals the receiver block and the dropdown, then
                                            // fills them from the default address.
                                            phoneLayout.setVisibility(View.VISIBLE);
                                            addressDropdownLayout.setVisibility(View.VISIBLE);
                                            receiverNameText.setText(defaultAddresses.get(0).getName());
                                            receiverPhoneText.setText(defaultAddresses.get(0).getPhoneNum());
                                            receiverAddressText.setText(defaultAddresses.get(0).getAddress());
                                        }
                                    }
                                }
                            }
                            @Override
                            protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                            	// Failures show a toast only when the device has no network; other
                            	// errors are silent.
                            	if (!NetworkUtil.isNetworkAvailable(ReOrderActivity.this)){
                            		ToastUtil.makeText(ReOrderActivity.this, getStringInnerText(R.string.bad_net)).show();
								}
                            }
                        }));
	}

	/**
	 * 加载获取促销信息
	 */
	private void loadPromotion() {
		// Fetches the promotion detail for promotionId with the session token.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SPId", promotionId); // 购买的产品的ID
		params.put("Token", UserManager.getInstance().getSessionId());
		RequestManager.getInstance(ReOrderActivity.this)
				.getApiService()
				.getDingdanId(
						"https://cmsapi.example/api/Merchant/GetSalesPromotionsDetail", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new RequestObserver<DingdanIdResult>(
								ReOrderActivity.this,
								new ResultCallback<DingdanIdResult>() {

									@Override
									public void onSuccess(DingdanIdResult t) {

										if (t != null && t.getCode() == 0) {
											salesPromotionData = t.getData();
                                            //产品类型 0：虚拟产品1：实体产品
                                            productType = t.getData().getProductType(); 
											// Type 1 is physical: it loads addresses and shows the
											// address and freight rows. Type 0 hides every address
											// row and freight. Any other value leaves visibility
											// unchanged.
											if (productType == 1) {	
												//获取地址并默认显示第一个地址
												loadAddresses();   
												//显示添加地址
												addressLayout.setVisibility(View.VISIBLE);
												lineDivider.setVisibility(View.VISIBLE);
												freightLayout.setVisibility(View.VISIBLE);
											}else if(productType == 0){
												//隐藏添加新地址
												addressLayout.setVisibility(View.GONE);
												phoneLayout.setVisibility(View.GONE);
												//隐藏收货地址选择布局
												addressDropdownLayout.setVisibility(View.GONE);
												//隐藏地址列表
												addressListLayout.setVisibility(View.GONE);
												//隐藏灰线
												lineDivider.setVisibility(View.GONE);
												//不显示运费
												freightLayout.setVisibility(View.GONE);
											}
											// The title joins the merchant title and the promotion
											// title with a hyphen.
											String promotionTitle = t.getData().getMerchantsTitle() + "-" + t.getData().getTitle();
											//如果产品标题不为空,则显示该标题
											if (promotionTitle != null
													&& promotionTitle.length() > 0) {
												shopTitleText
														.setText(promotionTitle);
											}
											//获取当前价格
											presentPrice = t.getData().getPresentPrice(); 
											priceText.setText(presentPrice + "");
											//当前价格和运费相加为总价
											//获取运费
											freight = t.getData().getFreight(); 
											// Starts from a quantity of one. For example, a price
											// of 19.9 with 0 freight shows ￥19.9.
											totalPrice = add(presentPrice, freight);
											presentPriceText.setText("￥" + totalPrice);
											bottomTotalText.setText("￥" + totalPrice);
											
											freightText.setText(freight + "");
											
											// 先获取产品已售份数和数量上限
											onceMaxCount = t.getData().getOnceMaxCount();
											maxCount = t.getData().getMaxCount();
											soldCount = t.getData().getSoldCount();
											
											// Copies still left to sell; the purchase limit is
											// this number or onceMaxCount, whichever is smaller.
											long remainCount = maxCount - soldCount;
											//改变页面显示
											if (remainCount > onceMaxCount) {
												purchaseLimit = onceMaxCount;
											} else {
												purchaseLimit = remainCount;
											}
											
											// A limit of 1 disables both buttons because the
											// quantity can neither rise nor fall.
											if (purchaseLimit == 1) {
												addButton.clearColorFilter();
												addButton.setClickable(false);
												minusButton.clearColorFilter();
												minusButton.setClickable(false); 
											}
											
											// A larger limit enables plus and keeps minus
											// disabled, since the quantity starts at its minimum
											// of 1. A limit of 0 or less leaves both buttons as
											// they were.
											if (purchaseLimit > 1) {
												addButton.setColorFilter(Color.parseColor(themeColor));
				                                addButton.setClickable(true);
				                                minusButton.clearColorFilter();
				                    	        minusButton.setClickable(false);
											}
											
											LogUtil.d(TAG, maxCount + ">>maxCount" + soldCount + ">>soldCount" + onceMaxCount + ">> onceMaxCount");
										}
									}
                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                                    	if (!NetworkUtil.isNetworkAvailable(ReOrderActivity.this)){
                                    		ToastUtil.makeText(ReOrderActivity.this, getStringInnerText(R.string.bad_net)).show();
										}
                                    }
								}));
	}

	/**
	 * 初始化控件(findviewbyid)
	 */
	private void initViews() {
		// Tints the root background, icons and labels with themeColor, then looks up the views and
		// listeners that the other methods use.
		rootLayout = (FrameLayout) findViewById(R.id.order_dingdan);
		rootLayout.setBackgroundColor(Color.parseColor(themeColor));

		//图片
		((ImageView) findViewById(R.id.imageView1)).setColorFilter(Color.parseColor(themeColor));

		((ImageView) findViewById(R.id.address)).setColorFilter(Color.parseColor(themeColor));
		((ImageView) findViewById(R.id.xiala)).setColorFilter(Color.parseColor(themeColor));
		
		//选择地址
		((TextView) findViewById(R.id.all)).setTextColor(Color.parseColor(themeColor));
		
		//添加新地址
		((ImageView) findViewById(R.id.add_ress)).setColorFilter(Color.parseColor(themeColor));

		backButton = (ImageButton) findViewById(R.id.imordersend_back);
		backButton.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.liuy);
		receiverNameText = (TextView) findViewById(R.id.shr_name);
		receiverPhoneText = (TextView) findViewById(R.id.ordetele);
		receiverAddressText = (TextView) findViewById(R.id.adres);

		payButton = (Button) findViewById(R.id.sure_payment);
		((GradientDrawable)payButton.getBackground()).setColor(Color.parseColor(themeColor));
        
        payButton.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.fphone);
        addressDropdownLayout = (RelativeLayout) findViewById(R.id.adress_xiala);
        leaveWordEdit = (EditText) findViewById(R.id.leave_edit);
        expandArrow = (ImageView) findViewById(R.id.xiala);
     
        quantityText = (TextView) findViewById(R.id.order_Textcount);
      
        addressListLayout = (RelativeLayout) findViewById(R.id.add_nedress);
        // Tapping the address list container starts the add-address screen through onClick.
        addressListLayout.setOnClickListener(this);
        addressListView = (DefineListview) findViewById(R.id.relist);
        shopTitleText = (TextView) findViewById(R.id.dianpu_title);
        priceText = (TextView) findViewById(R.id.the_price);
        freightText = (TextView) findViewById(R.id.yunfei);
        
        ((TextView) findViewById(R.id.xiaoji)).setTextColor(Color.parseColor(themeColor));
        bottomTotalText = (TextView) findViewById(R.id.ordernowview_money);
        bottomTotalText.setTextColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.ddhj)).setTextColor(Color.parseColor(themeColor));
        
        presentPriceText = (TextView) findViewById(R.id.order_Presentprice);
        presentPriceText.setTextColor(Color.parseColor(themeColor));
        lineDivider = findViewById(R.id.line_novist);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfeitm_layout);

        // The adapter reads addressList, which loadAddresses fills.
        addressAdapter = new OrderAddressAdapter();
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // 显示选中的地址
            	QueryAddressResult.Data.Redata address = addressAdapter.getAddressAt(position);
                String name = address.getName();
                String phoneNum = address.getPhoneNum();
                String address_1 = address.getAddress();
                receiverNameText.setText(name);
                receiverPhoneText.setText(phoneNum);
                receiverAddressText.setText(address_1);
                //改变页面显示
                expandArrow.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                addressListLayout.setVisibility(View.GONE);
                addressListView.setVisibility(View.GONE);
                addressListExpanded = false;
                
                //设置地址的选择情况
                addressSelected = true;
                
                selectedAddressId = address.getID();
            }
        });
        
	}

	/**
	 * Handles the back button, the add-address container and the pay button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imordersend_back: // 返回按钮
			finish();
			break;

		case R.id.add_nedress: // 添加新地址
			Intent intent = new Intent(this, AddNewAdressActivity.class);
			// Request code 0 is checked in onActivityResult.
			startActivityForResult(intent, 0);
			break;

		case R.id.sure_payment: // 确认支付
			// The message is trimmed before submitOrder reads it.
			leaveWord = leaveWordEdit.getText().toString().trim();
			submitOrder();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is used for both the add-address screen and the login screen. Only a
		// result code of 200 triggers a reload.
		if (requestCode == 0) {
			switch (resultCode) {
			case 200:
				// Redraws with the current list right away; loadAddresses replaces the list when
				// its response arrives.
				addressAdapter.notifyDataSetChanged();
				loadAddresses();
				break;
			}
		}
	}

	/**
	 * 提交订单的网络请求
	 */
	private void submitOrder() {
		// Stays empty for virtual products and for physical products with no loaded addresses.
		String addressId = "";
		String leaveWord1 = "";
		if (leaveWord != null && leaveWord.length() > 0) {
			leaveWord1 = leaveWord;
		}

		if (productType == 1) {
			if (addressList.size() > 0) {
                //判断地址是否被选择为空
                addressId = addressSelected ? selectedAddressId + "" : defaultAddresses.get(0).getID() + "";
			}
		} else if (productType == 0) {
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("NewsPaperGroupId", "8908");
		params.put("Coupon_Idx", promotionId);
		params.put("Count", quantity);
		params.put("Tickets", "");
		// Sends the locally computed total rather than a server-side price.
		params.put("Price", totalPrice);
		params.put("UserAddressIdx", addressId);
		params.put("LeaveWord", leaveWord1);

		RequestManager.getInstance(ReOrderActivity.this)
				.getApiService()
				.submitOrderId(
						"https://cmsapi.example/api/Pay/GenerateOrders?Token="
								+ UserManager.getInstance().getSessionId(),
						params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
                        new RequestObserver<OrdeIdResult>(ReOrderActivity.this,
                                new ResultCallback<OrdeIdResult>() {
                                    @Override
                                    public void onSuccess(OrdeIdResult orderResult) {
                                    	if(orderResult != null){
    										int code = orderResult.getCode();
    										//表示未登录
    										if (code / 10000 == 4){
    											ToastUtil.makeText(ReOrderActivity.this, R.string.relogin).show();
    											Intent intent = new Intent(ReOrderActivity.this, LoginActivity.class);
    											ReOrderActivity.this.startActivityForResult(intent, 0);
    					                        ReOrderActivity.this.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    											return;
    										}
                                    		//没有异常
                                    		if (code == 0 && orderResult != null) {
												//数据不为空时
												if (orderResult.getData() != null) {
													
													// Stored in a field because showPayDialog reads
													// orderId when it builds the dialog.
													orderId = orderResult.getData().getOrder_Idx();
													double amount = orderResult.getData().getPrice();
													//如果报价为0，跳过支付的步骤直接显示购买成功
													if ((amount == 0) || (amount == 0.0) || (amount == 0.00)) {
														Intent intent = new Intent(ReOrderActivity.this, RePayResAct.class);
														intent.putExtra("OrderID", orderId);
														ReOrderActivity.this.startActivity(intent);
														ReOrderActivity.this.finish();
													}else {
														showPayDialog(orderResult);
													}
												}
											}else{
                                    			// Other non-zero codes show the server's message as
                                    			// a toast.
                                    			ToastUtil.makeText(ReOrderActivity.this, orderResult.getMessage()).show();
                                        	}
										}
                                    }
                                    @Override
                                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                                    	if (!NetworkUtil.isNetworkAvailable(ReOrderActivity.this)){
                                    		ToastUtil.makeText(ReOrderActivity.this, getStringInnerText(R.string.bad_net)).show();
										}
                                    }
                                }));
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so its window does not outlive the activity.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Builds the payment dialog from the pay ways in the response, the registered client and
     * orderId, which must already be set.
     */
    private void showPayDialog(OrdeIdResult orderResult) {
        List<String> payways = orderResult.getData().getPayWays();
        payDialog = new CommentDialog.Builder(ReOrderActivity.this).build(
                ReOrderActivity.this,
                wxApi,
                payways,
                orderId
        );
        payDialog.show();
    }

	/**
	 * Caches one row's views so a recycled row skips repeated findViewById calls.
	 */
	class ViewHolder {
		public TextView nameView; // 地址的姓名
		public TextView phoneView; // 地址的电话号码
		public TextView addressView; // 地址的地址
		public ImageView leftIcon;
		public ImageView addressIcon;
	}

	/**
	 * Serves rows straight from addressList, so it only shows changes after notifyDataSetChanged.
	 */
	public class OrderAddressAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getAddressAt(position);
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		public QueryAddressResult.Data.Redata getAddressAt(int position) {
			return addressList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;

			// Inflates a new row only when no recycled view is passed in; otherwise it reuses the
			// holder stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(getApplicationContext(), R.layout.item_rert, null);
                holder.nameView = (TextView) view.findViewById(R.id.taborder_titley);
                holder.phoneView = (TextView) view.findViewById(R.id.orderold_pricey);
                holder.addressView = (TextView) view.findViewById(R.id.adresy);

				holder.leftIcon = (ImageView) view.findViewById(R.id.imageView1);
				holder.addressIcon = (ImageView) view.findViewById(R.id.address);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			
			//动态设置图片颜色
			holder.leftIcon.setColorFilter(Color.parseColor(themeColor));
			holder.addressIcon.setColorFilter(Color.parseColor(themeColor));

            QueryAddressResult.Data.Redata address = getAddressAt(position);
            // 收货人姓名
            String name = address.getName();
            // Null or empty fields are set to an empty string so a recycled row never keeps the
            // previous address's text.
            if (name != null && name.length() > 0) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            //收货人手机号
            String phoneNum = address.getPhoneNum();
            if (phoneNum != null && phoneNum.length() > 0) {
                holder.phoneView.setText(phoneNum);
            } else {
                holder.phoneView.setText("");
            }
			// 收货地址
            String address2 = address.getAddress();
            if (address2 != null && address2.length() > 0) {
                holder.addressView.setText(address2);
            } else {
                holder.addressView.setText("");
            }
			return view;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; the address's own ID is read in the item click
			// handler instead.
			return position;
		}
	}
}
