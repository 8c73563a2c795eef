package com.dalteria.android.activity.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.user.LoginJsonResult;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.weiget.webview.WebInterceptAdapter;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * H5 register page
 */

public class RegisterH5Activity extends BaseWebActivity {
    /**
     * Set once in onCreate from INTENT_REGISTER_FLAG (default 0) and read by initView and
     * initWebView, which must run after it.
     */
    private int registerform;
    private DefineWebView mWebView;
    private String linkURL;
    /**
     * userid and userpwd hold the values parsed from the last autologin address and are sent by
     * loginReq.
     */
    private String userid;
    private String userpwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_h5);
        initStatueBarColor(R.id.title_bg,themeColor,false);
        registerform = getIntent().getIntExtra("INTENT_REGISTER_FLAG", 0);

        initView();
        initWebView();
    }




    private void initView() {
        View view = findViewById(R.id.title_bg);
        view.setBackgroundColor(Color.parseColor(themeColor));
        mWebView = (DefineWebView) findViewById(R.id.webview_register);
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back arrow behaves like onBackPressed: web history first, then close.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_regist);
        if (registerform == 2) {
            textView.setText(getString(R.string.third_login_write_msg));
        }
    }


    private void initWebView() {
        // Example: flag 2 gives the regwithbind URL carrying the device key and the current
        // session token, while flag 0 or any other value gets for=register and no token.
        if (registerform == 1 || registerform == 2) {
            linkURL = "https://cmsapi.example/m/register.html?for=regwithbind&Nid=8908&DeviceKey=" + MiscUtils.getDeviceId(this)
                    + "&Token=" + UserManager.getInstance().getSessionId();
        } else {
            linkURL = "https://cmsapi.example/m/register.html?for=register&Nid=8908&DeviceKey=" + MiscUtils.getDeviceId(this);
        }
        // the session token is left out of the log
        LogUtil.d("url", linkURL.split("&Token=")[0]);
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.loadUrl(linkURL);
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptEventListener(new WebInterceptAdapter() {
            @Override
            public void onPageStarted(WebView view, String url) {
                super.onPageStarted(view, url);

                if (url != null && url.toLowerCase().startsWith("aheading://autologin")) {
                    String param = "";
                    if (url.contains("?")) {
                        param = url.substring(url.indexOf("?") + 1, url
                                .length());
                    }
                    userid = MiscUtils.getQueryParam(param, "Uid");
                    userpwd = MiscUtils.getQueryParam(param, "PWD");
                    loginReq();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Runs after every finished page load, so each load starts SettingLinkPhone with
                // flag 1 under request code 123.
                Intent intent = new Intent(RegisterH5Activity.this, SettingLinkPhone.class);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 123);
            }
        });
    }

    private void loginReq() {
        Map<String,Object> parames = new HashMap<>();
        parames.put("Uid",userid);
        parames.put("Pwd",userpwd);
        parames.put("NewsPaperGroupId","8908");
        parames.put("DeviceKey",MiscUtils.getDeviceId(this));
        RequestManager.getInstance(this).getApiService().submitLogin("https://cmsapi.example/api/Auth/CheckUserPWD",parames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<LoginJsonResult>() {
                    @Override
                    public void onSuccess(LoginJsonResult jsonResult) {
                        // The network check only shows a toast; processing goes on either way.
                        if (!NetworkUtil.isNetworkAvailable(RegisterH5Activity.this)) {
                            ToastUtil.makeText(RegisterH5Activity.this, getStringInnerText(R.string.bad_net)).show();
                        }
                        // Result 6 is set and finish is requested before the response is examined,
                        // so this screen closes whatever the outcome.
                        setResult(6);
                        finish();
                        if(jsonResult != null){
                            int code =  jsonResult.getCode();
                            ToastUtil.makeText(RegisterH5Activity.this, jsonResult.getMessage()).show();
                            // Code 0 stores the login and opens SettingZhanghu; a non-zero code or
                            // a null response sends the user to LoginActivity with the slide-up
                            // transition instead.
                            if(code==0){
                                setDataToLactionLogin(jsonResult);
                                Intent intent = new Intent(RegisterH5Activity.this, SettingZhanghu.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(RegisterH5Activity.this, LoginActivity.class);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                            }

                        }else{
                            Intent intent = new Intent(RegisterH5Activity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }

    /**
     * Called only for responses with code 0 and assumes getData() is non-null there; real name and
     * sex are stored through separate setters after the login info.
     */
    private void setDataToLactionLogin(LoginJsonResult jsonResult) {
        // Name, ID, token and phone from the response are stored; the password from the autologin
        // URL is not, as after the other logins.
        UserManager.getInstance().setLoginInfo(jsonResult.getData().getUser_Name(), "",jsonResult.getData().getID(),
                jsonResult.getToken(),jsonResult.getData().getPhone());
        
        UserManager.getInstance().setRealName(jsonResult.getData().getUser_RealName());
        UserManager.getInstance().setSex(jsonResult.getData().getSex());
        
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 123 for request 123, the SettingLinkPhone launch, closes this screen as
        // well; other results only reach the superclass.
        if (requestCode == 123 && resultCode == 123) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
