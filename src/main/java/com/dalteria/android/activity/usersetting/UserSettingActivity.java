/*
 * Shows the user's profile and lets the user edit the name, bind a phone, change the avatar or log
 * out. Intent extras fill the name and avatar at once and the stored user name and phone fill the
 * rest. loadUserInfo then overwrites these from the server on every onResume. Tapping the avatar
 * opens the image picker. onActivityResult copies the chosen image into the cache, and
 * uploadAvatar posts it. A successful upload, like logging out, sets RESULT_CHANGED for the
 * caller.
 */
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
import com.dalteria.android.activity.register.SettingZhanghu;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ImageLoader;
import com.dalteria.android.weiget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人信息：头像、姓名、用户名、手机号、邮箱，绑定手机号与退出登录。
 * 由"我的"页传入 REALNAME 与 IMAGEURL 先行显示，再向服务器取最新资料。
 * 点姓名进入 SettingZhanghu 修改姓名与邮箱；点头像从相册（Matisse）选图并上传为新头像。
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /** 资料或登录状态有改动时返回给调用方 */
    public static final int RESULT_CHANGED = 6;
    /** 相册选图的请求码 */
    public static final int REQUEST_PICK_AVATAR = 31;

    private ImageView avatarView;
    private TextView realNameView;
    private TextView userNameView;
    private TextView phoneView;
    private TextView emailView;
    /**
     * The last name shown on screen; it is passed to the edit screen.
     */
    private String realName;
    /**
     * The last email from the server; it stays null until the first good reply and is passed to
     * the edit screen.
     */
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.tv_user_link_phone).setOnClickListener(this);
        findViewById(R.id.tv_user_realname).setOnClickListener(this);
        findViewById(R.id.iv_user_avatar).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        realNameView = (TextView) findViewById(R.id.tv_user_realname);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        phoneView = (TextView) findViewById(R.id.tv_user_phone);
        emailView = (TextView) findViewById(R.id.tv_user_email);

        // Fills the screen quickly from the caller's extras before the server reply. The email
        // starts blank because only the server supplies it.
        showRealName(getIntent().getStringExtra("REALNAME"));
        String imageUrl = getIntent().getStringExtra("IMAGEURL");
        ImageLoader.loadImage(imageUrl, avatarView, R.mipmap.pic, ImageLoader.SHAPE_CIRCLE, true);
        userNameView.setText("用户名：" + UserManager.getInstance().getUserName());
        showPhone(UserManager.getInstance().getTel());
        emailView.setText("邮箱：");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so values changed on the name, email or
        // phone screens show up on return.
        loadUserInfo();
    }

    private void showRealName(String realName) {
        this.realName = realName;
        realNameView.setText("姓名：" + (realName == null ? "" : realName));
    }

    private void showPhone(String phone) {
        phoneView.setText("手机号：" + (phone == null ? "" : phone));
    }

    private void loadUserInfo() {
        // Without a login there is no token to send, so the values already on screen stay.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RequestManager.getInstance(this).getApiService()
                .getUserInfo("https://api.newsapp.example/api/User/GetUserinfoByToken?Token="
                        + UserManager.getInstance().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult result) {
                        // Failed or empty replies are ignored and the screen keeps what it shows.
                        if (result == null || result.getCode() != 0 || result.getData() == null) {
                            return;
                        }
                        GetUserInfoResult.Data data = result.getData();
                        showRealName(data.getUser_RealName());
                        userNameView.setText("用户名：" + (data.getUser_Name() == null ? "" : data.getUser_Name()));
                        showPhone(data.getMobilePhone());
                        email = data.getUser_Email();
                        emailView.setText("邮箱：" + (email == null ? "" : email));
                        String image = data.getImage();
                        // A relative image path gets the image host put in front; a URL starting
                        // with "http" (which covers "https") is used as it is. For example,
                        // "/upload/a.jpg" gets the host prefix.
                        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
                            image = "https://cms.newsapp.example" + image;
                        }
                        ImageLoader.loadImage(image, avatarView, R.mipmap.pic, ImageLoader.SHAPE_CIRCLE, true);
                        // The stored phone changes only when the server returned a number, so an
                        // empty value never wipes the local copy.
                        if (!TextUtils.isEmpty(data.getMobilePhone())) {
                            UserManager.getInstance().setTel(data.getMobilePhone());
                        }
                    }

                    // Failures are silent and the screen keeps its current values.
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
            case R.id.tv_user_realname: {
                Intent edit = new Intent(this, SettingZhanghu.class);
                // The edit screen receives the current name and email; either may still be null
                // before the first server reply.
                edit.putExtra("REALNAME", realName);
                edit.putExtra("EMAIL", email);
                startActivity(edit);
                break;
            }
            case R.id.iv_user_avatar:
                // The picker accepts images only, one at a time. The choice comes back to
                // onActivityResult under REQUEST_PICK_AVATAR.
                Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1)
                        .forResult(REQUEST_PICK_AVATAR);
                break;
            case R.id.btn_logout:
                // After clearing the login, RESULT_CHANGED tells the caller that the login state
                // changed.
                UserManager.getInstance().clearLoginInfo();
                ToastUtil.makeText(this, "已退出登录").show();
                setResult(RESULT_CHANGED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty selection is ignored, and only the first URI is used.
        if (requestCode == REQUEST_PICK_AVATAR && resultCode == RESULT_OK
                && !Matisse.obtainResult(data).isEmpty()) {
            File file = copyToCache(Matisse.obtainResult(data).get(0));
            if (file == null) {
                ToastUtil.makeText(this, "读取图片失败").show();
            } else {
                uploadAvatar(file);
            }
        }
    }

    /** 把选中的图片复制到缓存目录，供上传 */
    private File copyToCache(android.net.Uri uri) {
        // The file name is fixed, so each new pick overwrites the previous copy.
        File out = new File(getCacheDir(), "avatar.jpg");
        // A "file" URI is opened by its path. Any other URI goes through the ContentResolver,
        // which can return null, and that case is handled just below.
        try (InputStream in = "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void uploadAvatar(File file) {
        // The cached file is sent in the multipart field "file" with type image/jpeg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        RequestManager.getInstance(this).getApiService()
                .uploadApplyPart("https://cmsapi.example/api/User/UploadHeadImage?Token="
                        + UserManager.getInstance().getSessionId(), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult result) {
                        if (result == null) {
                            return;
                        }
                        // The server's message is shown whether the upload succeeded or not.
                        if (result.getMessage() != null) {
                            ToastUtil.makeText(UserSettingActivity.this, result.getMessage()).show();
                        }
                        // On code 0 the caller is told the profile changed, and the profile is
                        // reloaded so the new avatar appears.
                        if (result.getCode() == 0) {
                            setResult(RESULT_CHANGED);
                            loadUserInfo();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) throws Exception {
                        ToastUtil.makeText(UserSettingActivity.this, R.string.bad_net).show();
                    }
                }));
    }
}
