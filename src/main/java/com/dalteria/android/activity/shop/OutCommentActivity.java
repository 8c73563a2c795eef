/*
 * Lets the user rate and review a merchant for an order. onCreate binds the views from the intent
 * extras and wires the back and send buttons. The send handler copies the star progress and both
 * text fields into fields, Check validates them, and submitComment posts them with the session
 * token. A response with code 0 sets result 101 with "Result" 10 and finishes; codes from 40000 to
 * 49999 open LoginActivity.
 */
package com.dalteria.android.activity.shop;

import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.CommonResults;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

/**
 * 发表店铺评价界面
 *
 */
public class OutCommentActivity extends BaseActivity  {
	private EditText expenseEdit,detailEdit;
	private RatingBar scoreBar;//星星评分条
	private TextView merchantNameText;
	private Button sendButton;// 发表按钮
	private ImageView backButton;
	private String orderId;
	/**
	 * Read from the "SalesIdx" extra with default 0; it is sent as idx, as FloorIdx and as Id in
	 * the query string.
	 */
	private int salesIdx;
	private String productName;
	private int score;
	private String expense,detail;
	/**
	 * Parsed from "Comment_OrderID" in initViews; a missing or non-numeric extra throws
	 * NumberFormatException there and stops the screen.
	 */
	private int orderIdValue;
	private RelativeLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.out_comment);
		initStatueBarColor( R.id.title_bg,themeColor,false);
		// 初始化控件
		initViews();
		// 设置点击监听
		setListeners();
	}
	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OutCommentActivity.this.finish();
			}
		});
		// 给发布评论按钮增加点击事件
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取评论框的内容
				score = scoreBar.getProgress();
				// The values are stored in fields before Check runs, because both Check and
				// submitComment read the fields rather than the widgets.
				expense = expenseEdit.getText().toString().trim();
				detail = detailEdit.getText().toString().trim();
				// 检查输入的内容是否为空，不为空发布评论，为空不处理
				if (Check()) {
					submitComment();
				}
			}
		});
	}

	/**
	 * Puts the rating, review text and expense in the body, and appends Id, Type, OrderId and
	 * Token to the URL. Because the base URL ends in "?", salesIdx 15 and orderIdValue 7 give
	 * "create?Id=15&Type=2&OrderId=7&Token=" followed by the session id.
	 */
	private void submitComment() {
		//拼接请求路径
		String url = "https://api.example/api/Merchant/Comment/create?";
		//将请求参数添加到集合中
		HashMap<String, Object> params = new HashMap<>();
		params.put("Token", UserManager.getInstance().getSessionId());
		params.put("idx", salesIdx);
		params.put("Uid", UserManager.getInstance().getUserName());

		params.put("TypeValue",2);
		params.put("TableIndex", 2);

		params.put("Detail", detail);
		params.put("FlowIdx",0);
		
		params.put("FloorIdx",salesIdx);

		params.put("Value", score);
		// Check() only rejects an empty expense. Text such as "abc" or "1,5" makes parseDouble
		// throw NumberFormatException, which is caught here and reported to the user.
		double expenseValue;
		try {
			expenseValue = Double.parseDouble(expense);
		} catch (NumberFormatException e) {
			ToastUtil.makeText(this,getResources().getString(R.string.show_xf)).show();
			return;
		}
		params.put("Expense",expenseValue);
		StringBuilder b=new StringBuilder();
		b.append(url)
		 .append("Id=")
		 .append(salesIdx)
		 .append("&")
		 .append("Type=")
		 .append(2)
		 .append("&")
		 .append("OrderId=")
		 .append(orderIdValue)
		 .append("&")
		 .append("Token=")
		 .append(UserManager.getInstance().getSessionId());
		url=b.toString();
		//开始请求网络
		RequestObserver subscriber = new RequestObserver(this,new ResultCallback<CommonResults>() {
			@Override
			protected void onFailure(Throwable e,boolean netWorkError) throws Exception {

			}

			@Override
			public void onSuccess(CommonResults results) {
				if (results != null) {
					if (results.getCode() == 0) {
						ToastUtil.makeText(OutCommentActivity.this,results.getMessage()).show();
						Intent intent = new Intent();
						intent.putExtra("Result", 10);
						// The caller receives result code 101 with the extra "Result" set to 10.
						OutCommentActivity.this.setResult(101, intent);
						OutCommentActivity.this.finish();
					}
					else if (results.getCode()/10000 == 4){
						ToastUtil.makeText(OutCommentActivity.this,R.string.relogin).show();
						Intent intent = new Intent(OutCommentActivity.this,LoginActivity.class);
						startActivityForResult(intent,0);
						overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);

					}
					else {
						ToastUtil.makeText(OutCommentActivity.this,results.getMessage()).show();
					}

				}
			}
		});
		//发起请求
		RequestManager.getInstance(OutCommentActivity.this)
				.getApiService()
				.submitCommonResults(url,params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(subscriber);

	}
	/**
	 * 判断评论是否为空，为空提示，不为空正常通过
	 */
	public boolean Check() {
		// Checks run in order: stars, then expense, then detail. Only the first failing check
		// shows a toast, and true is returned only when the progress is above 0 and both texts are
		// non-empty after trimming.
		if (scoreBar.getProgress() == 0) {
			ToastUtil.makeText(this,getResources().getString(R.string.show_spxj)).show();
			return false;
		} else if(expense.length()==0){
			ToastUtil.makeText(this,getResources().getString(R.string.show_xf)).show();
		} else if (detail.length() == 0) {
			ToastUtil.makeText(this,getResources().getString(R.string.needcentpn)).show();
			return false;
		} else{
			return true;
		}
		// The empty-expense branch shows its toast and then reaches this return.
		return false;
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The "spname" extra is shown as the name in the header text.
		productName = getIntent().getStringExtra("spname");
		salesIdx = getIntent().getIntExtra("SalesIdx",0);
		orderId = getIntent().getStringExtra("Comment_OrderID");
		orderIdValue=Integer.parseInt(orderId);
		backButton = (ImageView) findViewById(R.id.im_back);
		sendButton = (Button) findViewById(R.id.button_send);
		// The cast needs the button background to be a GradientDrawable; any other drawable throws
		// ClassCastException.
		GradientDrawable gd = (GradientDrawable) sendButton.getBackground();
		gd.setColor(Color.parseColor(themeColor));

		scoreBar = (RatingBar) findViewById(R.id.sp_score);//评分
		expenseEdit = (EditText) findViewById(R.id.edrenun_text);//消费金额
		detailEdit = (EditText) findViewById(R.id.getcontent);
		merchantNameText = (TextView) findViewById(R.id.text_mername);
		merchantNameText.setText(productName);
		 titleLayout  = (RelativeLayout) findViewById(R.id.rl_title);
		titleLayout.setBackgroundColor(Color.parseColor(themeColor));
		findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
	}

}
