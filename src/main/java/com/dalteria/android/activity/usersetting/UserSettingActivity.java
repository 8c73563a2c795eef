package com.dalteria.android.activity.usersetting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.register.SettingLinkPhone;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息：头像、姓名、用户名、手机号、邮箱，绑定手机号与退出登录。
 * 由"我的"页传入 REALNAME 与 IMAGEURL 先行显示，再向服务器取最新资料。
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /** 资料或登录状态有改动时返回给调用方 */
    public static final int RESULT_CHANGED = 6;

    private ImageView avatarView;
    private TextView realNameView;
    private TextView userNameView;
    private TextView phoneView;
    private TextView emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.tv_user_link_phone).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        realNameView = (TextView) findViewById(R.id.tv_user_realname);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        phoneView = (TextView) findViewById(R.id.tv_user_phone);
        emailView = (TextView) findViewById(R.id.tv_user_email);

        showRealName(getIntent().getStringExtra("REALNAME"));
        String imageUrl = getIntent().getStringExtra("IMAGEURL");
        ImageLoader.loadImage(imageUrl, avatarView, R.mipmap.pic, ImageLoader.SHAPE_CIRCLE, true);
        userNameView.setText("用户名：" + UserManager.getUser().getUserName());
        showPhone(UserManager.getUser().getTel());
        emailView.setText("邮箱：");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void showRealName(String realName) {
        realNameView.setText("姓名：" + (realName == null ? "" : realName));
    }

    private void showPhone(String phone) {
        phoneView.setText("手机号：" + (phone == null ? "" : phone));
    }

    private void loadUserInfo() {
        if (!UserManager.getUser().isLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(this).getService()
                .getUserInfo("https://api.newsapp.example/api/User/GetUserinfoByToken?Token="
                        + UserManager.getUser().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result) {
                        if (result == null || result.getCode() != 0 || result.getData() == null) {
                            return;
                        }
                        GetUserInfoResult.Data data = result.getData();
                        showRealName(data.getUser_RealName());
                        userNameView.setText("用户名：" + (data.getUser_Name() == null ? "" : data.getUser_Name()));
                        showPhone(data.getMobilePhone());
                        emailView.setText("邮箱：" + (data.getUser_Email() == null ? "" : data.getUser_Email()));
                        String image = data.getImage();
                        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
                            image = "https://cms.newsapp.example" + image;
                        }
                        ImageLoader.loadImage(image, avatarView, R.mipmap.pic, ImageLoader.SHAPE_CIRCLE, true);
                        if (!TextUtils.isEmpty(data.getMobilePhone())) {
                            UserManager.getUser().setTel(data.getMobilePhone());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.tv_user_link_phone:
                startActivity(new Intent(this, SettingLinkPhone.class));
                break;
            case R.id.btn_logout:
                UserManager.getUser().clearLoginInfo();
                ToastUtil.makeText(this, "已退出登录").show();
                setResult(RESULT_CHANGED);
                finish();
                break;
        }
    }
}
