/*
 * Settings screen offering a push-notification switch, a cache-size readout with a clear-cache
 * action, a feedback dialog and a link to AboutActivity. The cache size is the sum of six folder
 * sizes. Clearing deletes those same folders on a background thread, which reports back through
 * handler so the text view is only touched on the main thread. Submitting feedback sends two
 * independent requests. The first carries device details and its reply is ignored. The second
 * carries the feedback text, and the server's message is shown as a toast.
 */
package com.dalteria.android.activity.mine;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.bean.CommonResults;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.CacheUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.ToastUtil;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:设置类
 */

public class SettingActivity extends BaseNewActivity implements View.OnClickListener {
    public static final String TAG = SettingActivity.class.getSimpleName();
    private TextView feedbackView;
    /**
     * Text from the feedback dialog, stored just before each submit so that submitFeedback can
     * read it.
     */
    private String feedbackContent;
    private TextView cacheSizeView;
    /**
     * Created with the activity on the main thread, so its messages are handled there. A what of 1
     * means the clear succeeded. Any other value, such as the -1 sent by clearCache, recomputes
     * the size because some folders may already be gone, then shows a failure toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                cacheSizeView.setText("0M");
                ToastUtil.makeText(getApplicationContext(), R.string.clear_cache_success).show();
            } else {
                updateCacheSize();
                ToastUtil.makeText(getApplicationContext(), R.string.clear_cache_failure).show();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
    }

    private void initViews() {
        FrameLayout titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        feedbackView.setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        SwitchCompat pushSwitch = (SwitchCompat) findViewById(R.id.push_switch);

        // Re-applies the saved push preference to the push SDK each time the screen opens. The
        // switch is set before its listener is attached, so this setChecked neither saves nor
        // shows a toast.
        if (UserManager.getInstance().isTurnOnPush()) {
            pushSwitch.setChecked(true);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            pushSwitch.setChecked(false);
            PushManager.getInstance().turnOffPush(getApplicationContext());
        }
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A toggle updates the push SDK and saves the choice in UserManager, which the
                // next opening of this screen reads back.
                if (isChecked) {
                    PushManager.getInstance().turnOnPush(getApplicationContext());
                    UserManager.getInstance().setTurnOnPush(true);
                    ToastUtil.makeText(SettingActivity.this, R.string.open).show();
                } else {
                    PushManager.getInstance().turnOffPush(getApplicationContext());
                    UserManager.getInstance().setTurnOnPush(false);
                    ToastUtil.makeText(SettingActivity.this, R.string.close).show();
                }
            }
        });
        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        updateCacheSize();// 获取缓存并显示
        findViewById(R.id.clear_cache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three ids here are the ones registered with this listener in initViews; the back
        // button has its own listener.
        switch (v.getId()) {
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.tv_feedback:
                showFeedbackDialog();
                break;
            case R.id.tv_about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 更新缓存大小
     */
    private void updateCacheSize() {
        try {
            // The size is the image disk cache under getCacheDir plus five paths from ApiConfig.
            // clearCache deletes these same locations, so the two lists must be changed together.
            long imageCacheSize = CacheUtil.getInstance().getFolderSize(new File(getCacheDir() + "/image_manager_disk_cache"));
            long nodeSize = CacheUtil.getInstance().getFolderSize(new File(ApiConfig.cachedNodeId));
            long cityNameSize = CacheUtil.getInstance().getFolderSize(new File(ApiConfig.cachedCityName));
            long cityCodeSize = CacheUtil.getInstance().getFolderSize(new File(ApiConfig.cachedCityCode));
            long tokenSize = CacheUtil.getInstance().getFolderSize(new File(ApiConfig.cachedToken));
            long deviceSize = CacheUtil.getInstance().getFolderSize(new File(ApiConfig.cachedDeviceKey));
            long totalSize = imageCacheSize + nodeSize + cityNameSize + cityCodeSize + tokenSize + deviceSize;
            String totalSizeStr = CacheUtil.formatSize(totalSize);
            // A total of zero shows "0M" instead of the formatSize result; any exception leaves
            // the previous text in place.
            if (totalSize == 0) {
                cacheSizeView.setText("0M");
            } else {
                cacheSizeView.setText(totalSizeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示清除缓存 确定还是取消对话框
     */
    private void showClearCacheDialog() {
        CommentDialog.Builder builder = new CommentDialog.Builder(SettingActivity.this);
        builder.setMessage(R.string.whether_clear_cache).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dismisses the dialog first, then starts the background delete; the result
                // arrives later through handler.
                clearCache();
            }
        }).create(SettingActivity.this).show();
    }

    private void clearCache() {
        new Thread() {
            @Override
            public void run() {
                // The deletes run in order, and an exception in any of them skips the rest and
                // reports -1, so some folders can remain.
                Message msg = new Message();
                try {
                    CacheUtil.getInstance().clearImageDiskCache(SettingActivity.this);
                    CacheUtil.getInstance().deleteFolderFile(ApiConfig.cachedNodeId, true);
                    CacheUtil.getInstance().deleteFolderFile(ApiConfig.cachedCityName, true);
                    CacheUtil.getInstance().deleteFolderFile(ApiConfig.cachedCityCode, true);
                    CacheUtil.getInstance().deleteFolderFile(ApiConfig.cachedToken, true);
                    CacheUtil.getInstance().deleteFolderFile(ApiConfig.cachedDeviceKey, true);
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // The worker thread does not touch views itself; it hands the outcome to handler,
                // which runs on the main thread.
                handler.sendMessage(msg);
            }
        }.start();
    }

    private void showFeedbackDialog() {
        CommentDialog.Builder builder = new CommentDialog.Builder(SettingActivity.this);
        builder.setCommentCallback(new CommentDialog.CommentCallback() {
            @Override
            public void onComment(String content) {
                // Empty text shows a toast and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                } else {
                    feedbackContent = content;
                    submitFeedback();
                }
            }
        }).createCommentDialog(SettingActivity.this).show();
    }


    /**
     * 提交反馈意见
     */
    private void submitFeedback() {
        // The first request sends device details such as brand and model, OS version, location and
        // phone number. It is observed on an IO thread because both of its callbacks are empty and
        // nothing touches views.
        Map params = new HashMap<>();
        params.put("DeviceToken", MiscUtils.getDeviceId(this));
        params.put("telNumber", getPhoneNumber());
        // Brand and model are joined with '*', in the same two-part form as ScreenPoint below.
        params.put("Mobileplat", android.os.Build.BRAND + "*" + android.os.Build.MODEL);
        params.put("osVer", android.os.Build.VERSION.RELEASE);
        params.put("GPS", UserManager.getLocationInfo().getLocation());
        params.put("MobileType", "2");
        params.put("NewspaperGroupIdx", "8908");
        params.put("Key", "newsapp");
        params.put("ScreenPoint", ApiConfig.pageCount + "*" + ApiConfig.currentPage);
        params.put("Uid", UserManager.getInstance().getmBaiduUid());
        params.put("KeyType", "3");
        RequestManager.getInstance(this).getApiService().submitCommonResults("https://cmsapiv38.newsapp.example/api/Device/SaveDetailInfo", params)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new RequestObserver(this, new ResultCallback< CommonResults >() {
                    @Override
                    public void onSuccess(CommonResults result) {
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {

                    }
                }));

        // The second request carries the feedback itself. It is subscribed independently of the
        // first, so neither waits for the other and either may finish first.
        Map< String, Object > feedbackParams = new HashMap<>();
        feedbackParams.put("NewspaperGroupIdx", "8908");
        feedbackParams.put("Detail", feedbackContent);
        feedbackParams.put("MobilePhone", UserManager.getInstance().getUserName());
        feedbackParams.put("Uid", String.valueOf(UserManager.getInstance().getUserId()));
        feedbackParams.put("Token", UserManager.getInstance().getSessionId());
        RequestManager.getInstance(this).getApiService().submitCommonResults("https://cmsapiv38.newsapp.example/api/Feedback/Post", feedbackParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback< CommonResults >() {
                    @Override
                    public void onSuccess(CommonResults result) {
                        // The server's message is shown for any code; a null reply or a failure
                        // shows nothing.
                        if (result != null) {
                            if (result.getCode() == 0) {
                                ToastUtil.makeText(SettingActivity.this, result.getMessage()).show();
                            } else {
                                ToastUtil.makeText(SettingActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {

                    }
                }));
    }

    /**
     * 获取手机号
     */
    @SuppressLint("MissingPermission")
    private String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns getLine1Number only when getDeviceId gives a non-empty value, and null
        // otherwise. The missing-permission lint warning is suppressed, and no permission check is
        // made here.
        return telephonyManager.getDeviceId() != null && !telephonyManager.getDeviceId().equals("") ? telephonyManager.getLine1Number() : null;
    }
}
