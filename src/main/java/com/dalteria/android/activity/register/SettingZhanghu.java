/*
 * Collects a real name and an optional email for the logged-in user and saves them with one
 * UpdateUserInfo request carrying the session token. The fields are pre-filled from the "REALNAME"
 * and "EMAIL" extras when those are present, and the account name from UserManager is shown as a
 * label. Back and skip both just finish. Save requires a non-empty name and, if an email is given,
 * one that passes checkEmail. On server code 0 the new values are copied into UserManager before
 * the activity finishes.
 */
package com.dalteria.android.activity.register;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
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
 * 注册并登录后完善账户信息：真实姓名与邮箱，可跳过。
 */
public class SettingZhanghu extends BaseActivity implements View.OnClickListener {

    private EditText realNameEdit;
    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_zhanghu);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_zhanghu_save).setOnClickListener(this);
        findViewById(R.id.tv_zhanghu_skip).setOnClickListener(this);
        realNameEdit = (EditText) findViewById(R.id.et_zhanghu_realname);
        emailEdit = (EditText) findViewById(R.id.et_zhanghu_email);
        // 从个人信息页进入时带着当前的姓名与邮箱
        if (getIntent().getStringExtra("REALNAME") != null) {
            realNameEdit.setText(getIntent().getStringExtra("REALNAME"));
        }
        if (getIntent().getStringExtra("EMAIL") != null) {
            emailEdit.setText(getIntent().getStringExtra("EMAIL"));
        }
        ((TextView) findViewById(R.id.tv_zhanghu_account)).setText("账号：" + UserManager.getInstance().getUserName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
            // Skip falls through to back, so both close without saving and without setting a
            // result.
            case R.id.tv_zhanghu_skip:
                finish();
                break;
            case R.id.btn_zhanghu_save:
                String realName = realNameEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                // The name is mandatory. The check runs on the trimmed text, so a name of only
                // spaces counts as empty.
                if (realName.length() == 0) {
                    ToastUtil.makeText(this, "请输入真实姓名").show();
                    return;
                }
                // An empty email is accepted without calling checkEmail; only a non-empty one is
                // format-checked.
                if (!TextUtils.isEmpty(email) && !checkEmail(email)) {
                    ToastUtil.makeText(this, "邮箱格式不正确").show();
                    return;
                }
                save(realName, email);
                break;
        }
    }

    private void save(final String realName, final String email) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("User_RealName", realName);
        // When the user left the email blank, the empty string is sent here and later stored in
        // UserManager as is.
        map.put("User_Email", email);
        RequestManager.getInstance(this).getApiService()
                .submitBaseString("https://cmsapi.example/api/User/UpdateUserInfo", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> result) {
                        // A null response is ignored and the user stays on the form with the
                        // entered values.
                        if (result == null) {
                            return;
                        }
                        if (result.getMessage() != null) {
                            ToastUtil.makeText(SettingZhanghu.this, result.getMessage()).show();
                        }
                        // UserManager is updated only after the server returns code 0, so a
                        // rejected or failed save leaves the cached name and email unchanged.
                        if (result.getCode() == 0) {
                            UserManager.getInstance().setRealName(realName);
                            UserManager.getInstance().setEmail(email);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        // On a network failure only a toast is shown; the fields keep their text
                        // so the user can tap save again.
                        ToastUtil.makeText(SettingZhanghu.this, R.string.bad_net).show();
                    }
                }));
    }
}
