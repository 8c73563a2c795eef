/*
 * Shows a web page whose address arrives in the intent extra "YUQING_DETIAL" and lets the user
 * share it. onCreate stores the address in mLinkUrl and then calls findViews and initViews in that
 * order, because initViews uses mWebView and, from its title callback, biaoti, both found in
 * findViews. The page title the web view reports is kept in martitle and becomes the share title.
 * mLinkUrl is switched to the web view's current address when sharing and serves as both the
 * shared link and the description. The back key steps through web history before closing the
 * screen, while the back icon closes it at once.
 */
package com.dalteria.android.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.mine.SlipRightActivity;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.LoadingHelper;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class YuQingDetailActivity extends SlipRightActivity{
    private FrameLayout titleBg;
    private static final String TAG = "WebServiceActivity";
    private ImageView share;
    private ArrayList<String> loadUrls = new ArrayList<>();
    private ArrayList<String> albumPics = new ArrayList<>();
    private int max;
    private long m_intentTime = 0;
    private String mLinkUrl;
    private ImageView linkback;
    private String link_url;
    /**
     * Holds the popup opened by the latest share click; each share-target listener dismisses it
     * before sharing.
     */
    private PopupWindow pw;
    private TextView biaoti;
    private String martitle;
    /**
     * martitle and mdescription are filled by onReceivedTitle and passed to every ShareHelper, so
     * they are still null if the popup is used before any title has arrived.
     */
    private String mdescription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weblinkst_detail);
        initStatueBarColor(R.id.top_view,themeColor,false);
        // May be null when the extra is absent; the share click then falls back to the web view's
        // address and returns early if that is null too.
        mLinkUrl = this.getIntent().getStringExtra("YUQING_DETIAL");
        LogUtil.d(TAG, mLinkUrl+">>>>>????MMM");

        findViews();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web view each time the screen comes back; the back icon pauses it before
        // finishing.
        mWebView.onResume();
    }

    private void findViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        biaoti = (TextView) findViewById(R.id.biaoti);
        share = (ImageView) findViewById(R.id.share_zt);
        // The two literals differ, so this test is always false and the else branch runs: the
        // title text is hidden and the share icon is shown.
        if ("8908".equals("8611")){
            biaoti.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        }else {
            biaoti.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        }
        share.setColorFilter(Color.parseColor("#ffffff"));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers the address the web view is on now, so sharing follows navigation inside
                // the page; the intent address is only the fallback.
                if (mWebView.getUrl() != null) {
                    mLinkUrl = mWebView.getUrl();
                }
                if (mLinkUrl == null) {
                    return;
                }
                // Drops the query string, e.g. page?id=7&from=app becomes page; the field itself
                // is overwritten, so later shares and the description set by onReceivedTitle use
                // the shortened form.
                if (mLinkUrl.contains("?")){
                    int indexOf = mLinkUrl.indexOf("?");
                    mLinkUrl = mLinkUrl.substring(0,indexOf);
                }
                View shareView = getLayoutInflater().inflate(R.layout.activity_sharedialog,null);
                int[] location = new int[2];
                share.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                // showPopup is given the share layout and the icon and returns the PopupWindow,
                // kept in pw so the row listeners below can close it.
                LoadingHelper  dialog = new LoadingHelper(YuQingDetailActivity.this,share, "");
                pw = dialog.showPopup(shareView, share);
                AnimationSet animationSet = new AnimationSet(false);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f,1.0f);
                alphaAnimation.setDuration(200);
                // Width grows from 0 to full while height stays full, pivoting on the left edge at
                // half height; together with the fade from 0.3 to 1 opacity, both over 200 ms, the
                // panel unrolls rightwards.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,1,1, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                shareView.startAnimation(animationSet);

                ImageView shut = (ImageView) shareView.findViewById(R.id.shut_sharelog);
                shut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                    }
                });
                // Each target row closes the popup first, then builds a ShareHelper from the same
                // description, title and link and calls the method for its platform.
                RelativeLayout relativeLayout = (RelativeLayout) shareView.findViewById(R.id.weixin_click);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToWeChat();
                    }
                });
                RelativeLayout weixin_penyou = (RelativeLayout) shareView.findViewById(R.id.weixin_penyou);
                weixin_penyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToWeChatMoments();
                    }
                });
                RelativeLayout qq_haoyou = (RelativeLayout) shareView.findViewById(R.id.qq_haoyou);
                qq_haoyou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToQQ();
                    }
                });
                RelativeLayout kongjian_qq = (RelativeLayout) shareView.findViewById(R.id.kongjian_qq);
                kongjian_qq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToQZone();
                    }
                });
                RelativeLayout sina_weibo = (RelativeLayout) shareView.findViewById(R.id.sina_weibo);
                sina_weibo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToWeibo();
                    }
                });
                RelativeLayout share_dingding = (RelativeLayout) shareView.findViewById(R.id.share_dingding);
                share_dingding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pw.dismiss();
                        ShareHelper shareHelper = new ShareHelper(YuQingDetailActivity.this,mdescription,martitle,mLinkUrl,"",4,"");
                        shareHelper.shareToDingTalk();
                    }
                });
            }
        });
        linkback = (ImageView) findViewById(R.id.link_back);
        linkback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses the web view before closing, as the counterpart of the onResume call.
                mWebView.onPause();
                finish();
            }
        });
    }


    private void initViews() {
        WebSettings ws=mWebView.getSettings();

        ws.setAllowFileAccess(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportMultipleWindows(false);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);
        // Long.MAX_VALUE sets no app-side cap on the cache size; the cache, database and
        // geolocation stores go in app-private directories from getDir with mode 0 (MODE_PRIVATE).
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        ws.setAppCachePath(this.getDir("appcache", 0).getPath());
        ws.setDatabasePath(this.getDir("databases", 0).getPath());
        ws.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        ws.setPluginState( WebSettings.PluginState.ON_DEMAND);
        mWebView.loadUrl(mLinkUrl);
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs each time the web view reports a page title; mdescription takes the link as
                // it stands at that moment, stripped if a share has already run.
                martitle = title;
                // biaoti was hidden in findViews, so this text is set but not shown.
                biaoti.setText(martitle);
                mdescription = mLinkUrl;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the web view's history first, and default handling closes the screen
        // only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (null != mWebView && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    SafeClickListener backs = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            mWebView.reload();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, which needs them to report the outcome of share
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
