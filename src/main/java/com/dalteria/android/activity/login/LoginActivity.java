/*
 * Login screen that signs a user in either by phone number and password or through an OAuth grant
 * from one of three social platforms via the share SDK. The password path validates the fields,
 * posts the username and an MD5 digest of the password, saves the username locally, then fetches
 * the profile with the returned token and stores it in UserManager before finishing with result
 * code 6. The social path runs the SDK authorization, pulls the token and id out of the callback
 * map, and exchanges them at the server; when the exchange is refused, it revokes the local grant.
 * While a password request runs, the login button is disabled, and it is re-enabled when the
 * server rejects the attempt or the request fails.
 */
package com.dalteria.android.activity.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.register.ForgetPassActivity;
import com.dalteria.android.activity.register.RegisterH5Activity;
import com.dalteria.android.net.data.CheckThreePlatResult;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.bean.user.LoginJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LoadingHelper;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.SystemUtils;
import com.dalteria.android.weiget.ToastUtil;
import com.lotuseed.android.Lotuseed;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Title: LoginActivity.java 
 * @Description: 登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = null;
	/**
	 * Builds the overlay shown during the social-login exchange; created in initViews against
	 * rootView, so it exists before any click.
	 */
	private LoadingHelper loadingHelper;
	private View rootView;
	/**
	 * Popup returned by loadingHelper.show(); kept so the request callbacks can dismiss it.
	 */
	private PopupWindow loadingPopup;
	
	 /**用户名输入框*/
	 private EditText userNameField;
	 /**密码输入框*/
	 private EditText passwordField;
	 /**注册按钮*/
	 private Button registerButton;
	 /**登录按钮*/
	 private Button loginButton;
	 /**忘记密码*/
	 private TextView forgetPassView;
	 /**登录界面图标*/
	 private ImageView logoView;

	 /**
	  * Time in milliseconds of the last counted back press; 0 means none, so the first press is
	  * always more than 2000 ms after it and only shows the warning.
	  */
	 private long lastBackPressTime = 0;		//上次按回退按钮的时间

	private RelativeLayout titleLayout;
	private TextView weixinLoginView;
	private TextView sinaLoginView;
	private TextView qqLoginView;
	/**
	 * Platform of the last social button tapped; onComplete compares it against QQ and SINA to
	 * pick the server Platform string.
	 */
	private SHARE_MEDIA currentPlatform;
	/**
	 * 分享的API
	 */
	private UMShareAPI shareApi = null;

	
	/**
	 * The layout must be set before initViews looks up views, and shareApi is obtained before any
	 * click can start an authorization.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		rootView = findViewById(R.id.layout_All);
		boolean mode = false;
		initStatueBarColor(R.id.title_bg, themeColor, mode);
		shareApi = UMShareAPI.get(this);
		initViews();
		bindListeners();
	}
	
	/**
	 * The three social buttons register their listener inside initViews, so only these four are
	 * wired here.
	 */
	private void bindListeners(){
		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPassView.setOnClickListener(this);
		logoView.setOnClickListener(this);
		
	}
	private void initViews() {
	
		titleLayout = (RelativeLayout) findViewById(R.id.title_bg);
		titleLayout.setBackgroundColor(Color.parseColor(themeColor));
		userNameField = (EditText) findViewById(R.id.use_name);
		passwordField = (EditText) findViewById(R.id.password_use);
		registerButton = (Button) findViewById(R.id.regist_use);
		loginButton = (Button) findViewById(R.id.userlogin);
		// Tints the button background with themeColor; the layout must give the button a
		// GradientDrawable background or this cast throws.
		GradientDrawable gd =(GradientDrawable) loginButton.getBackground();
		gd.setColor(Color.parseColor(themeColor));
		forgetPassView = (TextView) findViewById(R.id.forget_pass);
		
		logoView = (ImageView) findViewById(R.id.cbsho_mylog);
		// logcode 0 shows the logo, which closes the screen when tapped; 1 hides it and enables
		// the double-back exit in dispatchKeyEvent. Other values keep the layout's visibility.
		if(application.logcode ==0){
			logoView.setVisibility(View.VISIBLE);
		}else if(application.logcode == 1){
			logoView.setVisibility(View.INVISIBLE);
		}
		weixinLoginView = (TextView) findViewById(R.id.weixin_login);
		weixinLoginView.setOnClickListener(this);
		// A stored IsOpenWechatLogin of 0 greys out the button; a missing key defaults to 1 and
		// keeps it active. setClickable(false) must follow setOnClickListener, which makes the
		// view clickable again.
		int isOpen = settings.getInt("IsOpenWechatLogin", 1);
		if(isOpen == 0){
			Drawable drawable = this.getResources().getDrawable(R.mipmap.weixin_logo_gray);
			// setCompoundDrawables draws nothing without explicit bounds, so the drawable's
			// minimum size is set first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			weixinLoginView.setCompoundDrawables(null,drawable, null, null);
			weixinLoginView.setTextColor(getResources().getColor(R.color.color_bababa));
			weixinLoginView.setClickable(false);
		}

		sinaLoginView = (TextView) findViewById(R.id.sina_login);
		sinaLoginView.setOnClickListener(this);
		qqLoginView = (TextView) findViewById(R.id.qq_login);
		qqLoginView.setOnClickListener(this);

		// Looks up the root again as a LinearLayout; layout_All must be one or the cast throws.
		rootView = (LinearLayout)findViewById(R.id.layout_All);
		loadingHelper = new LoadingHelper(LoginActivity.this, rootView, getStringInnerText(R.string.now_logining));
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.userlogin:
			MobclickAgent.onEvent(LoginActivity.this, "Login_Event");
			Lotuseed.onEvent("user_login");


			// Checks run in order: empty username, then the 11-digit format, then empty password;
			// the first failure shows a toast and returns, leaving the button enabled.
			final String username = userNameField.getText().toString().trim();
			String password = passwordField.getText().toString().trim();
			if (username.length() == 0) {
				ToastUtil.makeText(this, R.string.err_username_miss).show();
				return;
			}

			if (!isCellphone(username)) {
				ToastUtil.makeText(this, R.string.err_phone_format).show();
				return;
			}

			if (password.length() == 0) {
				ToastUtil.makeText(this, R.string.err_password_null).show();
				return;
			}
			// The button is disabled before the request so a second tap cannot send a duplicate
			// login; login() reads the fields again itself.
			loginButton.setText(getStringInnerText(com.dalteria.android.R.string.now_logining));
			loginButton.setClickable(false);

			login();
			break;
		case R.id.regist_use:
			// Request code 6 pairs with onActivityResult: when registration returns result 6, this
			// screen closes too.
			startActivityForResult(new Intent(LoginActivity.this, RegisterH5Activity.class), 6);
			LoginActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.forget_pass:
			Intent intent=new Intent(LoginActivity.this,ForgetPassActivity.class);
			startActivity(intent);
			break;
		case R.id.cbsho_mylog:
			hideKeyboard();
			finish();
			break;
		case R.id.weixin_login:
			currentPlatform = SHARE_MEDIA.WEIXIN;
			// The result arrives through authListener once onActivityResult forwards the
			// platform's reply to shareApi.
			shareApi.doOauthVerify(LoginActivity.this,currentPlatform, authListener);
			break;
		case R.id.sina_login:
			currentPlatform = SHARE_MEDIA.SINA;
			shareApi.doOauthVerify(LoginActivity.this,currentPlatform, authListener);
			break;
		case R.id.qq_login:
			currentPlatform = SHARE_MEDIA.QQ;
			shareApi.doOauthVerify(LoginActivity.this,currentPlatform, authListener);
			break;
		default:
			break;
		}
	}

	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			LogUtil.d("weicha", "Start" + platform.getName().toString());

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			LogUtil.d("weicha", "Complete" + platform.getName().toString());
			// The map is flattened through its toString form: {access_token=abc, openid=xyz}
			// becomes the pieces "access_token=abc" and " openid=xyz". For each piece containing a
			// key name, the text after its last '=' is taken.
			String debugStr = data.toString();
			debugStr = debugStr.replace("{", "");
			debugStr = debugStr.replace("}", "");
			String[] infos = debugStr.split(",");
			String access_token = "";
			String openid ="";
			String uid ="";
			for (int i = 0; i < infos.length; i++) {
				// The length limits 13, 7 and 4 equal each key's length plus the '=', so a piece
				// counts only when at least one character follows it. Keys that are absent leave
				// their value empty.
				if(infos[i].contains("access_token")&&infos[i].length()>13){
					String[] info =infos[i].split("=");
					access_token = info[info.length - 1];
				}
				if(infos[i].contains("openid")&&infos[i].length()>7){
					String[] info =infos[i].split("=");
					openid = info[info.length - 1];
				}
				if(infos[i].contains("uid")&&infos[i].length()>4){
					String[] info =infos[i].split("=");
					uid = info[info.length - 1];
				}
			}
			// The server Platform string is chosen per platform. SINA sends its uid in the OpenId
			// slot, while the other two send the openid.
			if(platform== SHARE_MEDIA.WEIXIN){
				loginWithThirdParty(access_token,openid,"wechat");
			}
			if(currentPlatform== SHARE_MEDIA.QQ){
				loginWithThirdParty(access_token,openid,"qq");
			}
			if(currentPlatform== SHARE_MEDIA.SINA){
				loginWithThirdParty(access_token,uid,"weibo");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastUtil.makeText(LoginActivity.this, R.string.authorization_failure).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtil.makeText(LoginActivity.this, R.string.authorization_cancel).show();
		}
	};
	private void loginWithThirdParty(String access_token, String openid,String source) {
		// Shows the overlay only when none is showing, so a repeated callback reuses the current
		// popup.
		if(loadingPopup==null || !loadingPopup.isShowing()){
			loadingPopup = loadingHelper.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NewsPaperGroupId", "8908");
		params.put("DeviceKey", MiscUtils.getDeviceId(this));
		params.put("Platform", source);
		params.put("AccessToken",access_token);
		params.put("OpenId", openid);


		// The network call runs on the io scheduler, and the result is observed on the main thread
		// so the callbacks can touch views and start activities.
		RequestManager.getInstance(LoginActivity.this)
				.getApiService().getCheckThreePlat("https://api.newsapp.example/api/Auth/CheckAccessToken", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(LoginActivity.this, new ResultCallback<CheckThreePlatResult>() {
					@Override
					public void onSuccess(CheckThreePlatResult result) {
						if (result != null) {
							if(loadingPopup!=null){
								loadingPopup.dismiss();
							}
							ToastUtil.makeText(LoginActivity.this,result.getMessage()).show();
							// Code 0 stores the login with an empty password and the returned
							// token. setResult(6) tells the caller that the sign-in succeeded.
							if(result.getCode() == 0) {
								setResult(6);
								UserManager.getInstance().setLoginInfo(result.getData().getUser_Name(), "",
										result.getData().getID(), result.getToken(),result.getData().getPhone());
								// A non-zero IsTemp marks a temporary account, which is sent to
								// registration with flag 2 before this screen closes.
								if(result.getData().getIsTemp() == 0){
									LoginActivity.this.finish();
								}else {
									//临时账号跳转到注册页面
									Intent intentH5 = new Intent(LoginActivity.this, RegisterH5Activity.class);
									intentH5.putExtra("INTENT_REGISTER_FLAG", 2);
									startActivity(intentH5);

									hideKeyboard();
									LoginActivity.this.finish();
								}
							}else{
								// A refused exchange revokes the local grant for the same
								// platform, so the next tap must authorize again.
								if("qq".equals(source)){
									shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.QQ, deleteAuthListener);
								}
								if("wechat".equals(source)){
									shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.WEIXIN, deleteAuthListener);
								}
								if("weibo".equals(source)){
									shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.SINA, deleteAuthListener);
								}
							}
						} else {
							// A null result gets the same revocation, and the overlay is dismissed
							// here because the branch above did not run.
							if("qq".equals(source)){
								shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.QQ, deleteAuthListener);
							}
							if("wechat".equals(source)){
								shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.WEIXIN, deleteAuthListener);
							}
							if("weibo".equals(source)){
								shareApi.deleteOauth(LoginActivity.this,SHARE_MEDIA.SINA, deleteAuthListener);
							}
							if(loadingPopup!=null){
								loadingPopup.dismiss();
							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean netWorkErr) throws Exception {
						// A transport failure only dismisses the overlay and shows the network
						// toast; the grant is kept.
						if(loadingPopup!=null){
							loadingPopup.dismiss();
						}
						ToastUtil.makeText(LoginActivity.this, getStringInnerText(R.string.bad_net)).show();
					}
				}));
	}
	/**
	 * Message from the password-login response; fetchUserInfo shows it again once the profile
	 * request returns.
	 */
	private String lastMessage;
	/**
	 * deleteOauth needs a listener, but nothing here depends on the outcome of the revocation.
	 */
	private UMAuthListener deleteAuthListener =new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {

		}
	};


	/**
	 * Sends the trimmed username as Uid and the MD5 digest of the trimmed password as Pwd, so the
	 * plain password is never posted.
	 */
	private void login() {
		final String username = userNameField.getText().toString().trim();
		final String password = passwordField.getText().toString().trim();
		Map params = new HashMap<>();
		params.put("Uid", username);
		String pwd = SystemUtils.md5(password)+"";
		params.put("Pwd", pwd);
		params.put("NewsPaperGroupId", "8908");
		params.put("DeviceKey", MiscUtils.getDeviceId(this));
		RequestManager.getInstance(LoginActivity.this)
				.getApiService().submitLogin("https://api.newsapp.example/api/Auth/CheckUserPWD", params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(LoginActivity.this, new ResultCallback<LoginJsonResult>() {
					@Override
					public void onSuccess(LoginJsonResult result) {
						if (result != null) {
							lastMessage = result.getMessage();
							// Success saves the username first, then needs the token to load the
							// profile; the screen stays open until fetchUserInfo finishes.
							if(result.getCode() == 0) {	//用户名和密码都对
								setData(username);
								fetchUserInfo(result.getToken());
							}else{
								// Rejection restores the button and shows the server message only
								// when it is non-empty.
								loginButton.setText(R.string.login);
								loginButton.setClickable(true);
								if(lastMessage != null && lastMessage.length() > 0){
									ToastUtil.makeText(LoginActivity.this, lastMessage).show();
								}

							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean netWorkErr) throws Exception {
						// A transport failure restores the button so the user can retry.
						loginButton.setText(R.string.login);
						loginButton.setClickable(true);
						ToastUtil.makeText(LoginActivity.this, getStringInnerText(R.string.bad_net)).show();
					}
				}));
	}

	/**
	 * 获取用户信息接口
	 */
	private void fetchUserInfo(String token) {
		HashMap params = new HashMap<>();
		// The token travels as a query parameter, and the body map is empty.
		RequestManager.getInstance(LoginActivity.this)
				.getApiService().getUserInfo("https://api.newsapp.example/api/User/GetUserinfoByToken?Token=" + token, params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(LoginActivity.this, new ResultCallback<GetUserInfoResult>() {
					@Override
					public void onSuccess(GetUserInfoResult result) {
						//bad_net
						if(NetworkUtil.isNetworkAvailable(LoginActivity.this) == false){
							ToastUtil.makeText(LoginActivity.this, getStringInnerText(R.string.bad_net)).show();
						}

						if(lastMessage != null && lastMessage.length() > 0){
							ToastUtil.makeText(LoginActivity.this, lastMessage).show();
						}

						if (result != null) {
							if(result.getCode() == 0) {
								// A positive Integral means the daily login earned points, shown
								// with a custom toast.
								if(result.getIntegral() > 0){
									ToastUtil.makeIntegralToast(LoginActivity.this, R.mipmap.icon_toast_scdl, getString(R.string.daily_login), result.getIntegral()).show();
								}
								// The profile is saved and result 6 set before finish, so the
								// caller sees the logged-in state when it resumes.
								saveUserInfo(result);
								setResult(6);
								hideKeyboard();
								LoginActivity.this.finish();
							}else{
								// A non-zero code or a null result re-enables the button without a
								// toast beyond lastMessage.
								loginButton.setText(R.string.login);
								loginButton.setClickable(true);

							}
						}else{
							loginButton.setText(R.string.login);
							loginButton.setClickable(true);
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean netWorkErr) throws Exception {
						// Same recovery as a failed password request.
						loginButton.setText(R.string.login);
						loginButton.setClickable(true);
						ToastUtil.makeText(LoginActivity.this, getStringInnerText(R.string.bad_net)).show();
					}
				}));
	}

	/**
	 * 保存用户名（密码不保存，之前存下的一并清除）
	 */
	public void setData(String name) {
		// Writes the username under dataname and removes any saved datapwd; commit writes
		// synchronously before fetchUserInfo runs.
		SharedPreferences uesr = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		Editor e;
		e = uesr.edit();
		e.putString("dataname", name);
		e.remove("datapwd");
		e.commit();
	}

	private void saveUserInfo(GetUserInfoResult result){
		// The password slot is stored empty, and the mobile number fills both the login phone and
		// tel.
		UserManager.getInstance().setLoginInfo(result.getData().getUser_Name(), "", result.getData().getID(),result.getToken(),result.getData().getMobilePhone());
		UserManager.getInstance().setRealName(result.getData().getUser_RealName());
		UserManager.getInstance().setEmail(result.getData().getUser_Email());
		UserManager.getInstance().setSex(result.getData().getSex());
		UserManager.getInstance().setTel(result.getData().getMobilePhone());
		// The mobile number is also kept in the separate phone preferences under tel.
		SharedPreferences phone = getSharedPreferences("phone",Context.MODE_PRIVATE);
		Editor edit = phone.edit();
		edit.putString("tel", result.getData().getMobilePhone());
		edit.commit();
	}





	//logcode为1时，两秒内连按两次返回键退出应用
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of the back key counts, so one press is handled once. Example: last at
		// 0, press at 10000 shows the warning and sets last to 10000; a press at 11500 is 1500 ms
		// later and exits, while one at 12500 is 2500 ms later and warns again.
		if( application.logcode == 1 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){       //监控/拦截/屏蔽返回键           
			if((System.currentTimeMillis()-lastBackPressTime)>2000){
				ToastUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
				lastBackPressTime = System.currentTimeMillis();
			}else{
				finish();
				application.clearActivityList();
				// Clears the tracked activities before ending the process.
				System.exit(0);
			}
			// Returning true consumes the key, so the default back handling never closes the
			// screen in this mode.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 判断一个字符串是不是手机号
	 */
	public static boolean isCellphone(final String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() needs the whole string to be exactly 11 ASCII digits: 12345678901 passes,
		// while a 10-digit string or one with a leading + fails.
		p = Pattern.compile("[0-9]{11}"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to shareApi is required for the SDK to deliver the authorization result to
		// authListener.
		shareApi.onActivityResult(requestCode, resultCode, data);
		// Registration started with request code 6 and returning result 6 means the user is signed
		// in, so this screen closes.
		if((requestCode == 6) && (resultCode == 6)) {
			this.finish();
		}
		
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if(getCurrentFocus() != null){
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
