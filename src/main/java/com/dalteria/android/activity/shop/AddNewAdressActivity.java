/*
 * Builds an add-address form entirely in code: a title bar, four text fields, a default checkbox
 * and a save button inside a ScrollView. save() trims and checks the fields in order, then posts
 * them with ID 0 and the session token in the request URL. The submitting flag blocks a second
 * request until the first one reaches either callback. On server code 0 the activity finishes with
 * RESULT_ADDRESS_ADDED.
 */
package com.dalteria.android.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.weiget.CodeTitleBar;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.RessBackResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 下单页的"添加新地址":填收货人、电话、邮编、地址,可设为默认,提交到 /api/User/Address/update(ID 为 0 即新增)。
 * 保存成功返回结果码 200,下单页据此重新取地址列表。
 */
public class AddNewAdressActivity extends BaseActivity {

	/** 下单页只在 200 时刷新地址 */
	public static final int RESULT_ADDRESS_ADDED = 200;

	private EditText nameEdit, phoneEdit, postCodeEdit, addressEdit;
	private CheckBox defaultBox;
	/**
	 * Set to true just before the request and back to false in both onSuccess and onFailure; it is
	 * read only by save().
	 */
	private boolean submitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f2f2f2"));
		root.addView(createTitleBar("添加新地址"), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		ScrollView scroll = new ScrollView(this);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		// The top padding plus each field's 1 dp top margin let the gray root background show as
		// thin separator lines between the white fields.
		form.setPadding(0, dp(10), 0, 0);
		nameEdit = addField(form, "收货人", InputType.TYPE_CLASS_TEXT);
		phoneEdit = addField(form, "联系电话", InputType.TYPE_CLASS_PHONE);
		postCodeEdit = addField(form, "邮政编码", InputType.TYPE_CLASS_NUMBER);
		addressEdit = addField(form, "详细地址", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		defaultBox = new CheckBox(this);
		defaultBox.setText("设为默认地址");
		defaultBox.setPadding(dp(5), dp(5), dp(5), dp(5));
		LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		boxLp.leftMargin = dp(15);
		boxLp.topMargin = dp(10);
		form.addView(defaultBox, boxLp);

		TextView save = new TextView(this);
		save.setText("保存");
		save.setGravity(Gravity.CENTER);
		save.setTextColor(Color.WHITE);
		save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		save.setBackgroundColor(parseColor(themeColor));
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		LinearLayout.LayoutParams saveLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46));
		saveLp.setMargins(dp(15), dp(25), dp(15), dp(25));
		form.addView(save, saveLp);
		scroll.addView(form);
		// Zero height with weight 1 makes the scroll area take all the space left under the 48 dp
		// title bar.
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	/**
	 * Creates one white, padded input, appends it to form and returns it so the caller can keep a
	 * reference. Fields appear in call order.
	 */
	private EditText addField(LinearLayout form, String hint, int inputType) {
		EditText edit = new EditText(this);
		edit.setHint(hint);
		edit.setInputType(inputType);
		edit.setBackgroundColor(Color.WHITE);
		edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		edit.setPadding(dp(15), dp(12), dp(15), dp(12));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(1);
		form.addView(edit, lp);
		return edit;
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String postCode = postCodeEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// Fields are checked top to bottom and only the first empty one is reported. For example,
		// with both name and phone empty, only fill_name is shown.
		if (name.length() == 0) {
			ToastUtil.makeText(this, R.string.fill_name).show();
			return;
		} else if (phone.length() == 0) {
			ToastUtil.makeText(this, R.string.fill_tele).show();
			return;
		} else if (postCode.length() == 0) {
			ToastUtil.makeText(this, R.string.fill_post).show();
			return;
		} else if (address.length() == 0) {
			ToastUtil.makeText(this, R.string.fill_address).show();
			return;
		}
		// Validation runs before this guard so a repeat tap still reports field errors, while a
		// tap during an open request sends nothing.
		if (submitting) {
			return;
		}
		submitting = true;
		Map<String, Object> params = new HashMap<>();
		params.put("ID", 0);
		params.put("Name", name);
		params.put("PhoneNum", phone);
		params.put("ZipCode", postCode);
		params.put("Address", address);
		// Sends the checkbox state as a boolean, read at tap time.
		params.put("IsDefault", defaultBox.isChecked());
		RequestManager.getInstance(this).getApiService()
				.submitRessBack("https://api.example/api/User/Address/update?Token=" + UserManager.getInstance().getSessionId(), params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver<RessBackResult>(this, new ResultCallback<RessBackResult>() {
					@Override
					public void onSuccess(RessBackResult response) {
						// Reset before the null check so an empty response does not leave the form
						// unable to submit.
						submitting = false;
						if (response == null) {
							return;
						}
						if (!TextUtils.isEmpty(response.getMessage())) {
							ToastUtil.makeText(AddNewAdressActivity.this, response.getMessage()).show();
						}
						// Only code 0 closes the page. Other codes keep the user here with the
						// server message shown above.
						if (response.getCode() == 0) {
							setResult(RESULT_ADDRESS_ADDED);
							finish();
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
						submitting = false;
						ToastUtil.makeText(AddNewAdressActivity.this, R.string.bad_net).show();
					}
				}));
	}

	private View createTitleBar(String title) {
		return CodeTitleBar.create(this, title, CodeTitleBar.color(themeColor));
	}

	/**
	 * Falls back to a fixed orange when themeColor cannot be parsed, because Color.parseColor
	 * throws on malformed strings.
	 */
	private int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor("#e76414");
		}
	}

	/**
	 * Converts dp to pixels and truncates. At density 2.0, dp(48) is 96; at 1.5, dp(15) gives
	 * 22.5, which becomes 22.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
