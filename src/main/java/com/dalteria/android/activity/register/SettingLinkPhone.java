/*
 * Binds a phone number to the logged-in account with two server calls. The first sends an SMS
 * check code to the entered number; the second submits the number, the code and the session token.
 * Both calls first check the number with LoginActivity.isCellphone. Binding also needs a non-empty
 * code and a logged-in user. The confirm button is unclickable while the bind request is in flight
 * and becomes clickable again in either callback. On server code 0 the number is stored in
 * UserManager and the activity finishes with RESULT_LINKED.
 */
package com.dalteria.android.activity.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定手机号：输入手机号，获取短信验证码，提交绑定。
 * 成功后记下手机号并以结果码 123 关闭（注册页据此一并关闭）。
 * flag 为 1 时来自注册流程。
 */
public class SettingLinkPhone extends BaseActivity implements View.OnClickListener {

    /**
     * Set only after a successful bind. Leaving by the back button sets no result, so the caller
     * gets the default RESULT_CANCELED.
     */
    public static final int RESULT_LINKED = 123;

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button confirmButton;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_link_phone);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // themeColor must be a color string that Color.parseColor accepts, such as "#RRGGBB"; that
        // call throws on anything else.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        flag = getIntent().getIntExtra("flag", 0);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_link_send_code).setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_link_confirm);
        confirmButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_link_phone);
        codeEdit = (EditText) findViewById(R.id.et_link_code);
        // Pre-fills the field with the stored number. A null number leaves the field empty for the
        // user to type.
        String tel = UserManager.getInstance().getTel();
        if (tel != null) {
            phoneEdit.setText(tel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.btn_link_send_code: {
                String phone = phoneEdit.getText().toString().trim();
                // The number is checked before any request is made, so a malformed entry only
                // shows a toast and sends no code.
                if (!LoginActivity.isCellphone(phone)) {
                    ToastUtil.makeText(this, R.string.err_phone_format).show();
                    return;
                }
                sendCode(phone);
                break;
            }
            case R.id.btn_link_confirm: {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if (!LoginActivity.isCellphone(phone)) {
                    ToastUtil.makeText(this, R.string.err_phone_format).show();
                    return;
                }
                // The code is only checked for being non-empty here; whether it matches is decided
                // by the server in bindPhone.
                if (code.length() == 0) {
                    ToastUtil.makeText(this, R.string.register_verify_hint).show();
                    return;
                }
                // The login check comes after the input checks, so format errors are reported
                // first. bindPhone depends on the session id from a logged-in UserManager.
                if (!UserManager.getInstance().isLogin()) {
                    ToastUtil.makeText(this, R.string.relogin).show();
                    return;
                }
                // Blocks repeated taps while the request runs; both callbacks in bindPhone make
                // the button clickable again.
                confirmButton.setClickable(false);
                bindPhone(phone, code);
                break;
            }
        }
    }

    private void sendCode(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);
        // The same fixed group id goes with both this request and the bind request.
        map.put("NewsPaperGroupId", "8908");
        RequestManager.getInstance(this).getApiService()
                .submitBaseString("https://cmsapi.example/api/User/SendCheckCode", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> result) {
                        // Whatever message the server returns is shown, with no check of the
                        // result code, so failures to send a code also appear only as a toast.
                        if (result != null && result.getMessage() != null) {
                            ToastUtil.makeText(SettingLinkPhone.this, result.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        ToastUtil.makeText(SettingLinkPhone.this, R.string.bad_net).show();
                    }
                }));
    }

    /**
     * phone is final because the callback below reads it. The number stored is the one captured at
     * tap time, not whatever the field holds when the reply arrives.
     */
    private void bindPhone(final String phone, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("Phone", phone);
        map.put("CheckCode", code);
        map.put("NewsPaperGroupId", "8908");
        RequestManager.getInstance(this).getApiService()
                .submitBaseString("https://cmsapi.example/api/User/BindPhone", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> result) {
                        // Re-enabled before the null check so an empty response does not leave the
                        // button dead.
                        confirmButton.setClickable(true);
                        if (result == null) {
                            return;
                        }
                        if (result.getMessage() != null) {
                            ToastUtil.makeText(SettingLinkPhone.this, result.getMessage()).show();
                        }
                        // Only code 0 counts as bound. Any other code keeps the user on this
                        // screen with the server's message and the button usable.
                        if (result.getCode() == 0) {
                            UserManager.getInstance().setTel(phone);
                            setResult(RESULT_LINKED);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        confirmButton.setClickable(true);
                        ToastUtil.makeText(SettingLinkPhone.this, R.string.bad_net).show();
                    }
                }));
    }
}
