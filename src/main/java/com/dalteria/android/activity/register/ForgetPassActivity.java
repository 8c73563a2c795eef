/*
 * Resets a forgotten password through two server calls. The send button checks the phone number
 * and asks the server to send a verification code. The confirm button checks the phone, the code
 * and the new password typed twice, then posts the code and the MD5 of the password, with the
 * phone in the query string. Both paths stop at the first failing field and show one toast for it.
 * While the reset runs, the confirm button shows a loading text and ignores clicks until a
 * callback restores it, and a server code of 0 closes the screen.
 */
package com.dalteria.android.activity.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码界面
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private Button sureButton;
	private EditText ipassTele,newPasswordEdit,confirmPasswordEdit;
	/**
	 * phone, code, password and confirmPassword are snapshots taken when confirm is pressed;
	 * changePassword reads the input fields again itself.
	 */
	private String phone;
	private String code;
	private String password;
	private String confirmPassword;
	private FrameLayout titleBar;
	private EditText ipassCode;
	private Button ipassSend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_forget);
		initStatueBarColor(R.id.title_bg,themeColor,false);
		initViews();
		bindListeners();
	}

	private void initViews(){
		titleBar=(FrameLayout)findViewById(R.id.title_bg);
		titleBar.setBackgroundColor(Color.parseColor(themeColor));
		backButton = (ImageView)findViewById(R.id.cpass_myback);
		ipassSend = (Button)findViewById(R.id.ipass_sendto);
		ipassTele = (EditText)findViewById(R.id.epass_tele);
		sureButton = (Button)findViewById(R.id.fine_sure);
		ipassCode = (EditText)findViewById(R.id.code_yanzh);
		newPasswordEdit = (EditText)findViewById(R.id.first_ipass);
		confirmPasswordEdit = (EditText)findViewById(R.id.firmp_pass);

	}
	private void bindListeners(){
		backButton.setOnClickListener(this);
		ipassSend.setOnClickListener(this);
		sureButton.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cpass_myback:
				finish();
				break;
			//重置密码
			case R.id.fine_sure:
				// The network check comes before any validation, so an offline device sees only
				// the network toast.
				if(!NetworkUtil.isNetworkAvailable(this)){
					ToastUtil.makeText(this, R.string.bad_net).show();
				} else {
					// Values are trimmed, so surrounding spaces neither count toward the
					// six-character minimum nor reach the server: "  abc12 " becomes "abc12",
					// length 5, and is rejected.
					phone = ipassTele.getText().toString().trim();
					code = ipassCode.getText().toString().trim();
					password=newPasswordEdit.getText().toString().trim();
					confirmPassword=confirmPasswordEdit.getText().toString().trim();
					if(phone.length() == 0){
						ToastUtil.makeText(ForgetPassActivity.this,R.string.register_phone_hint ).show();
						return ;
					}
					if (!isCellphone(phone)) {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.err_phone_format).show();
						return ;
					}
					if(code.length() == 0){
						ToastUtil.makeText(ForgetPassActivity.this, R.string.register_verify_hint).show();
						return ;
					}
					if(password.length() == 0){
						ToastUtil.makeText(ForgetPassActivity.this, R.string.passwrodhint).show();
						return;
					}
					if (password.length() < 6) {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.leastpassword).show();
						return;
					}
					if(confirmPassword.length() == 0){
						ToastUtil.makeText(ForgetPassActivity.this,R.string.nofirm_pass ).show();
						return;
					}
					// The confirmation is already known to be non-empty here, so this is just an
					// equality test of the two trimmed passwords.
					if (!(confirmPassword.length()==0) && !password.equals(confirmPassword)) {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.noeque).show();
						return;
					}
					// Disabling the button blocks repeated submissions until one of the request
					// callbacks enables it again.
					sureButton.setText(getStringInnerText(R.string.now_loading));
					// set un clickable
					sureButton.setClickable(false);
					changePassword();
				}
			break;
			//发送验证码
			case R.id.ipass_sendto:
				if(!NetworkUtil.isNetworkAvailable(this)){
					ToastUtil.makeText(this,getStringInnerText(R.string.bad_net)).show();
				} else {
					// Local variable; this path leaves the phone field unchanged.
					String phone = ipassTele.getText().toString().trim();
					if (phone.length() == 0) {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.register_phone_hint).show();
						return;
					}
					if (!isCellphone(phone)) {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.err_phone_format).show();
						return;
					}
					sendVerifyCode();
				}
				break;
		}
	}


	private void changePassword() {
		// Reads the confirmation field, which equals the new password once the checks in onClick
		// have passed.
		String passWord = confirmPasswordEdit.getText().toString().trim();
		String smsCode = ipassCode.getText().toString().trim();
		String cellPhone = ipassTele.getText().toString().trim();
		Map<String, Object> map = new HashMap<>();
		map.put("CheckCode", smsCode);
		// Only the MD5 hash of the password goes into the body; the phone travels in the URL
		// query.
		map.put("NewPwd", SystemUtils.md5(passWord));
		RequestManager.getInstance(this).getApiService().submitBaseString("https://cmsapi.example/api/User/ChangePassword?Phone=" + cellPhone, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
					@Override
					public void onSuccess(BaseBean<String> stringBaseBean) {
						if (stringBaseBean != null) {
							// Code 0 means the reset succeeded, so the server's message is shown
							// and the screen closes; any other code shows the generic failure
							// text, and a null response shows nothing.
							if (stringBaseBean.getCode() == 0) {
								ToastUtil.makeText(ForgetPassActivity.this, stringBaseBean.getMessage()).show();
								finish();
							} else {
								ToastUtil.makeText(ForgetPassActivity.this, R.string.change_psw_fail).show();
							}
						}
						// Runs after every success callback, including the one that has just
						// finished the activity.
						sureButton.setText(getStringInnerText(R.string.confirm));
						sureButton.setClickable(true);
					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
						ToastUtil.makeText(ForgetPassActivity.this, R.string.change_psw_fail).show();
						sureButton.setText(getStringInnerText(R.string.confirm));
						sureButton.setClickable(true);

					}
				}));


	}

	private void sendVerifyCode() {
		String phone = ipassTele.getText().toString().trim();
		Map<String, Object> map = new HashMap<>();
		map.put("phone", phone);
		RequestManager.getInstance(this).getApiService().submitBaseString("https://cmsapi.example/api/User/ForgetPassword", map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
					@Override
					public void onSuccess(BaseBean<String> stringBaseBean) {
						if (stringBaseBean != null) {
							// Both branches show the server's message, so success and refusal look
							// alike; failures reach the empty onFailure and show nothing.
							if (stringBaseBean.getCode() == 0) {
								ToastUtil.makeText(ForgetPassActivity.this, stringBaseBean.getMessage()).show();
							} else {
									ToastUtil.makeText(ForgetPassActivity.this, stringBaseBean.getMessage()).show();
							}
						}

					}

					@Override
					protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

					}
				}));
	}

	/**
	 * 校验手机号
	 */
	public static boolean isCellphone(String str) {
		// Accepts exactly eleven ASCII digits: matches() tests the whole string, so 12345678901
		// passes while 1234567890 (ten digits) or 1234567890a fails.
		Pattern pattern = Pattern.compile("[0-9]{11}");
		return pattern.matcher(str).matches();
	}



}
