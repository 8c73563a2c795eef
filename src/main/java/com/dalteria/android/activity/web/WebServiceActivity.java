/*
 * Hosts a single web page in a DefineWebView with buttons to go back, go forward, reload and
 * close. onCreate reads the title and link URL from intent extras, resets the "isPay" flag in
 * settings, finds the views, sets up the web view and loads the URL only when a network is
 * available. onResume reads "isPay" again, and when it is true steps back one page, reloads and
 * clears the flag.
 */
package com.dalteria.android.activity.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.webview.DefineWebView;

/**
 * 单页Web服务
 */
public class WebServiceActivity extends BaseWebActivity {
    private static final String TAG = "WebServiceActivity";

    private static final int WEBSERVICEREQUEST_PERMISSION_CAMERA = 0;

    private long m_intentTime = 0; //意图时间
    private String mLinkUrl;  //链接
    private String shareUrl, shareImageurl, shareName, h5acceptType, shareDescription;
    private int Id;  //ID

    private TextView titletextview;   //标题
    private RelativeLayout bar;  //标题栏的viewgroup

    private Button toupiao_back;

    private FrameLayout titleBg;  //标题的颜色版
    private Button mReturn;  //返回
    private Button mReflash;
    private Button mBack;
    private Button mMarch;

    private int max;
    private boolean isConnectNet; //是否连接网络
    private int IsTemp;
    private boolean isPay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_service_layout);
        // Clearing isPay at creation means onResume only acts on a true value that was written
        // after this screen started.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isPay", false);
        editor.commit();
        isPay = settings.getBoolean("isPay", false);

        titletextview = (TextView) findViewById(R.id.web_showtextview);
        titletextview.setText(getIntent().getStringExtra("title"));
        mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        shareUrl = mLinkUrl;
        shareName = getIntent().getStringExtra("title");
        IsTemp = settings.getInt("IsTemp", 0);


        LogUtil.d(TAG, mLinkUrl + ">>>>>????MMM");
        initStatueBarColor(R.id.top_view, themeColor, false);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        findViews();
        initViews();
        // Share URL and share name are the link and title extras, passed to the web view once
        // initViews has set it up.
        mWebView.setArticalUrl(shareUrl);
        mWebView.setArticalName(shareName);

    }


    private void findViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // can parse.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        bar = (RelativeLayout) findViewById(R.id.ly1);
        // The title bar group is hidden; the title text is shown in web_showtextview instead.
        bar.setVisibility(View.GONE);
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        mReturn = (Button) findViewById(R.id.web_return);
        mBack = (Button) findViewById(R.id.web_back);
        mReflash = (Button) findViewById(R.id.web_reflash);
        mMarch = findViewById(R.id.web_march);
    }


    protected void collection() {
        if (!isLogin()) {
            return;
        }
    }

    private void initViews() {
        mReturn.setOnClickListener(returns);
        mBack.setOnClickListener(backs);
        mReflash.setOnClickListener(reflashs);
        mMarch.setOnClickListener(march);

        mWebView.init(this, "sampleapp Newsapp VideoCanFullScreen SetPageShare");
        mWebView.setDefaultWebViewClient(true);
        // With no network a toast is shown and nothing is loaded; the reload button is how the
        // user can retry.
        if (isConnectNet) {
            mWebView.loadUrl(mLinkUrl);
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }
        LogUtil.d(TAG, mLinkUrl + ">loadUrl>mLinkUrl");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears form data, views and children and hides the web view after the base class has
        // been destroyed.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Read on every resume: when true and history exists, the view goes back one page and
        // reloads; the flag is cleared even without history, so it acts only once.
        isPay = settings.getBoolean("isPay", false);
    if (isPay) {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            mWebView.reload();
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isPay", false);
        editor.commit();
    }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭webview中音乐、视频
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
    }


    SafeClickListener march = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Goes forward one page; the image becomes youy when max is 1 or more, and you
            // otherwise.
            mWebView.goForward();
            mMarch.setBackgroundResource(R.mipmap.you);
            if (max >= 1) {
                mMarch.setBackgroundResource(R.mipmap.youy);

            }
        }
    };


    SafeClickListener reflashs = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Bound to mReflash, this goes back one page rather than reloading; the image is zuo
            // when max is 0 and zuoz otherwise.
            mWebView.goBack();
            if (max == 0) {
                mReflash.setBackgroundResource(R.mipmap.zuo);
            } else {
                mReflash.setBackgroundResource(R.mipmap.zuoz);
            }
        }
    };


    /**
     * 返回
     */
    SafeClickListener returns = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Goes back in web history while possible; with no history left it pauses the web view
            // and closes the activity.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.onPause();
                finish();
            }

        }
    };

    SafeClickListener backs = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Bound to mBack, this reloads the current page, which also lets the user retry after
            // starting offline.
            mWebView.reload();
        }
    };


}
