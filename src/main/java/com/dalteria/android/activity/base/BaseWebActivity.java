/*
 * Base activity for screens that host a DefineWebView, linking the page's JavaScript to native
 * features such as config hand-off, login checks, phone dialing and sharing. User name, session id
 * and device id reach the page by loading a javascript:SetConfig URL, either from setVoteConfig or
 * after a successful token check in getUserMsg. An expired token or a null server result clears
 * login info and opens LoginActivity for a result, and its return re-sends the config. Every use
 * of mWebView checks for null, since this class never assigns it. Lifecycle overrides pause and
 * resume the WebView and release a lazily opened ORMLite database helper on destroy.
 */
package com.dalteria.android.activity.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.ActivityUtils;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseWebActivity extends BaseCommonActivity {

    protected AheadNews2Application application;

    protected DefineWebView mWebView;
    /**
     * Replaced on every showShareDialog call; the click listeners read this field to dismiss
     * whichever dialog is current.
     */
    Dialog dialogShare;
    /**
     * Created on demand by getHelper and released in onDestroy; volatile so a value written by one
     * thread is visible to others.
     */
    private volatile DatabaseHelper mHelper;//数据库帮助类
    /**
     * Request code passed to PermissionUtil for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    protected final int REQUEST_PERMISSION_CALLPHONE = 123;
    /**
     * Set by toRequestCall and read later by toCall, because the permission answer arrives after
     * toRequestCall has returned.
     */
    private String telphoneNum;
    /**
     * Request code for LoginActivity; onActivityResult re-sends the config only when that request
     * comes back with result code 6.
     */
    protected final int REQUEST_PERMISSION_TOLOGIN = 101;//登录返回码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (AheadNews2Application) getApplication();
        application.addActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_TOLOGIN && resultCode == 6) {//从登录页返回来的
            setVoteConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            // An empty grantResults array, which Android delivers when the request is cancelled,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                ToastUtil.makeText(this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * 向本地主网页传递用户配置 （用户名称 sessionid 设备号）
     * */
    public void setVoteConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionID = UserManager.getInstance().getSessionId();
        String deviceId = MiscUtils.getDeviceId(this);
        if (mWebView != null) {
            // Builds, for example, javascript:SetConfig("u1","abc","dev1"); a null value is
            // concatenated as the text null inside the quotes.
            mWebView.loadUrl("javascript:SetConfig(" + "\"" + userName + "\"" + "," + "\"" + sessionID + "\"" + "," + "\"" + deviceId + "\"" + ")");
        }
    }

    /**
     * 如果js需要登录，则判断是否拥有sessionid
     */
    public void needLogin() {
        // Sends nothing when no session id is stored; otherwise the server check either pushes the
        // config or sends the user to log in.
        getUserMsg();
    }




    /**
     * Uses ACTION_DIAL, so the dialer opens with the number filled in but no call is placed. The
     * stored value must already be a tel: URI: "tel:12345" passes, while "12345" parses with a
     * null scheme and returns silently, as does a null number.
     */
    protected void toCall() {
        Intent intent = new Intent();
        if (telphoneNum == null) {
            return;
        }
        Uri telUri = Uri.parse(telphoneNum.trim());
        if (!"tel".equalsIgnoreCase(telUri.getScheme())) {
            return;
        }
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(telUri);
        this.startActivity(intent);
    }

    /**
     * js 请求拨打电话
     *
     * @param telphoneNum 电话号码
     */
    public void toRequestCall(String telphoneNum) {
        // Both the onGranted callback and onRequestPermissionsResult call toCall, which reads this
        // field rather than a parameter.
        this.telphoneNum = telphoneNum;
        PermissionUtil.request(this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback()
        {
            @Override
            public void onGranted() {
                toCall();
            }
        }, Manifest.permission.CALL_PHONE);

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Resets the configuration to defaults (fontScale 1 among them) on every call, so
        // resources never follow the user's system font size.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Builds and shows a full-width share dialog. Each share target dismisses the dialog before
     * calling its ShareHelper method.
     */
    public void showShareDialog(final ShareHelper shareHelper) {
        View dialogView = getLayoutInflater().inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The y offset is set to the full display height and x to 0. The width is set to match the
        // parent and the height to wrap its content.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        // 宽度持平
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The edited attributes take effect only once they are handed back to the window here.
        dialogShare.onWindowAttributesChanged(wl);
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();

        // Views are looked up through the dialog, whose content was set above; a missing id would
        // make the following setOnClickListener throw.
        ImageView shut_quit = dialogShare.findViewById(R.id.shut_quit);
        shut_quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        //微信好友
        RelativeLayout hweixin_click = dialogShare.findViewById(R.id.hweixin_click);
        hweixin_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWeChat();
            }
        });
        //微信朋友圈
        RelativeLayout hweixin_penyou = dialogShare.findViewById(R.id.hweixin_penyou);
        hweixin_penyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWeChatMoments();
            }
        });
        //QQ好友
        RelativeLayout hqq_haoyou = dialogShare.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToQQ();
            }
        });
        //QQ空间
        RelativeLayout hkongjian_qq = dialogShare.findViewById(R.id.hkongjian_qq);
        hkongjian_qq.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToQZone();
            }
        });
        //新浪微博
        RelativeLayout hsina_weibo = dialogShare.findViewById(R.id.hsina_weibo);
        hsina_weibo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToWeibo();
            }
        });
        //钉钉
        RelativeLayout hdingding = dialogShare.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogShare.dismiss();
                shareHelper.shareToDingTalk();

            }
        });
    }

    /**
     * 获取数据库帮助类
     */
    public DatabaseHelper getHelper() {
        // Created on the first call and reused until onDestroy. OpenHelperManager.getHelper
        // therefore runs at most once per held helper, and the single releaseHelper in onDestroy
        // balances ORMLite's usage count.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper only if one was obtained, so the usage count never goes below what
        // was taken. Setting the field to null lets a later getHelper open a fresh one.
        if (mHelper != null) {
            OpenHelperManager.releaseHelper();
            mHelper = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Calls the page's MediaPause function first, then pauses the WebView itself.
            mWebView.loadUrl("javascript:MediaPause()");
            mWebView.onPause();
        }
        ActivityUtils.onActivityPaused(this);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null) {
            // Back steps through the page history first; the activity finishes only when no
            // earlier page remains.
            if (mWebView.canGoBack())
                mWebView.goBack();
            else {
                mWebView.onPause();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserMsg() {
        // A null or empty session id returns before any request is made.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        // The token goes in the query string and the parameter map is empty. The request runs on
        // the io scheduler and the callback on the main thread, where startActivityForResult and
        // loadUrl are allowed.
        RequestManager.getInstance(this).getApiService()
                .getUserInfo("https://api.example/api/User/GetUserinfoByToken?Token=" + UserManager.getInstance().getSessionId() , param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(this, new ResultCallback<GetUserInfoResult>() {
                    @Override
                    protected void onError(Throwable ex, boolean isOnCallback) throws Exception {

                    }

                    @Override
                    public void onSuccess(GetUserInfoResult result) {
                        if (result != null) {
                            int code = result.getCode();
                            // Integer division groups codes by their ten-thousands digit. 40001 /
                            // 10000 = 4 and 49999 / 10000 = 4 both force login, while 4001 gives 0
                            // and 50001 gives 5 and do nothing. Only a code of exactly 0 pushes
                            // the config.
                            if (code / 10000 == 4) {
                                //说明令牌已经过期、申请登录
                                UserManager.getInstance().clearLoginInfo();
                                Intent intent = new Intent(BaseWebActivity.this, LoginActivity.class);
                                startActivityForResult(intent, REQUEST_PERMISSION_TOLOGIN);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            } else if (code == 0) {
                                // Sends the same SetConfig call as setVoteConfig, built from the
                                // values stored in UserManager.
                                String userName = UserManager.getInstance().getUserName();
                                String sessionID = UserManager.getInstance().getSessionId();
                                String deviceId = MiscUtils.getDeviceId(BaseWebActivity.this);
                                if (mWebView != null) {
                                    mWebView.loadUrl("javascript:SetConfig(" + "\"" + userName + "\"" + "," + "\"" + sessionID + "\"" + "," + "\"" + deviceId + "\"" + ")");
                                }
                            }
                        } else {
                            //说明令牌已经过期、申请登录
                            UserManager.getInstance().clearLoginInfo();
                            // A null result is handled like an expired token: login info is
                            // cleared and the login screen is opened for a result.
                            Intent intent = new Intent(BaseWebActivity.this, LoginActivity.class);
                            startActivityForResult(intent, REQUEST_PERMISSION_TOLOGIN);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    }
                }));
    }

    /**
     * 根据返回的ID拿到标题string
     *
     * @param resId 资源ID
     * @return 字符串
     */
    public String getStringInnerText(@StringRes int resId) {
        return getString(resId);
    }

    /**
     * Removes every whitespace character, so " a b\tc " becomes "abc", and a null input returns an
     * empty string. The \s* alternative also matches empty runs, which are replaced with nothing
     * and leave the text unchanged.
     */
    public static String replaceAllBlank(String str) {
        String after = "";
        if (str != null) {
            String regEx = "\\s*|\t|\r|\n";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            after = m.replaceAll("");
        }
        return after;
    }


}
