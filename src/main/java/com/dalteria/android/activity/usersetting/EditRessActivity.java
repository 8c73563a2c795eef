/*
 * Edits one saved shipping address. The address ID and the current name, phone, postcode and
 * address arrive as intent extras and prefill four fields. The save button and the set-as-default
 * button both trim and check those fields in the same order, then post the same update request,
 * differing only in the IsDefault flag. The session token goes in the URL query and the fields go
 * in the body. The default update closes the screen on any response, while the plain save closes
 * it only on code 0.
 */
package com.dalteria.android.activity.usersetting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.shop.RessBackResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EditRessActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, postCodeEdit, addressEdit, nameEdit;
	private String phone, postCode, address, name;
	private ImageView backImage;
	private Button saveButton, defaultButton;
	private FrameLayout titleBar;
	/**
	 * Taken from the edit_Id extra, 0 when absent, and sent as ID by both update requests.
	 */
	private int addressId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editress);
		initStatueBarColor(R.id.title_bg, themeColor, false);

		initViews();
		bindClickListeners();
		
	}

	private void bindClickListeners() {
		backImage.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		defaultButton.setOnClickListener(this);
	}

	@SuppressLint("NewApi") private void initViews() {
		titleBar = (FrameLayout) findViewById(R.id.title_bg);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
		// themeColor stops view setup here.
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		addressId = getIntent().getIntExtra("edit_Id", 0);
		String nameStr = getIntent().getStringExtra("name");
		String phoneStr = getIntent().getStringExtra("phone");
		String postStr = getIntent().getStringExtra("post");
		String addressStr = getIntent().getStringExtra("address");
		nameEdit = (EditText) findViewById(R.id.fshou_pname);
		nameEdit.setText(nameStr);
		phoneEdit = (EditText) findViewById(R.id.fap_phone);
		phoneEdit.setText(phoneStr);
		postCodeEdit = (EditText) findViewById(R.id.fubian_ma);
		postCodeEdit.setText(postStr);
		addressEdit = (EditText) findViewById(R.id.fdetaress);
		addressEdit.setText(addressStr);
		backImage = (ImageView) findViewById(R.id.aress_adback);
		// A single drawable instance becomes the background of both buttons, so they share its
		// colour and corner radius.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(themeColor));// 填充颜色
		drawable.setCornerRadius(5f);// 设置圆角
		defaultButton = (Button) findViewById(R.id.fimde_fault);
		defaultButton.setBackground(drawable);
		saveButton = (Button) findViewById(R.id.edview_save);
		saveButton.setBackground(drawable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aress_adback:
			finish();
			hintKeyBoard();
			break;
		case R.id.edview_save:
			// The trimmed values are copied into the member strings because both update methods
			// read them from there rather than taking parameters.
			name = nameEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			postCode = postCodeEdit.getText().toString().trim();
			address = addressEdit.getText().toString().trim();
			// Only the first empty field is reported, checked in the order name, phone, postcode,
			// address; e.g. with phone and address both empty, only the phone prompt appears.
			// Because of the trim, input of spaces alone counts as empty.
			if (name.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_name).show();
			} else if (phone.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_tele).show();
			} else if (postCode.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_post).show();
			} else if (address.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_address).show();
			} else {
				updateAddress();
			}
			break;
		case R.id.fimde_fault:
			// Same capture and checks as the save button; only the request called at the end
			// differs.
			name = nameEdit.getText().toString().trim();
			phone = phoneEdit.getText().toString().trim();
			postCode = postCodeEdit.getText().toString().trim();
			address = addressEdit.getText().toString().trim();
			if (name.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_name).show();
			} else if (phone.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_tele).show();
			} else if (postCode.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_post).show();
			} else if (address.length() == 0) {
				ToastUtil.makeText(EditRessActivity.this, R.string.fill_address).show();
			} else {
				updateAddressAsDefault();
			}
			break;
		default:
			break;
		}

	}

	private void updateAddressAsDefault() {
		Map<String, Object> params = new HashMap<>();
		params.put("ID",addressId);
		params.put("Name", name);
		params.put("PhoneNum", phone);
		params.put("ZipCode", postCode);
		params.put("Address", address);
		// true marks this address as the default; updateAddress sends false for the same field.
		params.put("IsDefault", true);
		RequestManager.getInstance(this)
				.getApiService()
				.submitRessBack("https://api.example/api/User/Address/update?Token="
						+ UserManager.getInstance().getSessionId(), params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<RessBackResult>() {


					// Empty body: a network or parse failure shows nothing and leaves the screen
					// open.
					@Override
					protected void onFailure(Throwable throwable, boolean b) throws Exception {

					}

					@Override
					public void onSuccess(RessBackResult response) {
						// Result code 0 equals Activity.RESULT_CANCELED. The result is set and the
						// screen finished before the response is checked, so a non-zero code still
						// closes the screen and only its message is shown.
						EditRessActivity.this.setResult(0);
						EditRessActivity.this.finish();
						if (response != null) {
							if (response.getCode() == 0) {
								ToastUtil.makeText(EditRessActivity.this, response.getMessage()).show();
							} else {
								ToastUtil.makeText(EditRessActivity.this, response.getMessage()).show();
							}
						}
					}
				}));
	}

	private void updateAddress() {
		Map<String, Object> params = new HashMap<>();
		params.put("ID",addressId);
		params.put("Name", name);
		params.put("PhoneNum", phone);
		params.put("ZipCode", postCode);
		params.put("Address", address);
		params.put("IsDefault", false);
		RequestManager.getInstance(this)
				.getApiService()
				.submitRessBack("https://api.example/api/User/Address/update?Token="
						+ UserManager.getInstance().getSessionId(), params)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<RessBackResult>() {

					@Override
					public void onSuccess(RessBackResult response) {
						if (response != null) {
							// Only code 0 sets the result and closes the screen; any other code
							// shows the server message and keeps the form open for another try.
							if (response.getCode() == 0) {
								ToastUtil.makeText(EditRessActivity.this, response.getMessage()).show();
								EditRessActivity.this.setResult(0);
								EditRessActivity.this.finish();
							} else {
								ToastUtil.makeText(EditRessActivity.this, response.getMessage()).show();
							}
						}
					}

					// Empty body, as in the default update: a failure shows nothing and the form
					// stays open.
					@Override
					protected void onFailure(Throwable throwable, boolean b) throws Exception {

					}
				}));
	}
}
