/*
 * Shows one web page in a Tencent SDK web view. It appends the current session token to the
 * incoming link and picks the title-bar layout from flags in that URL. onCreate reads the link,
 * then initViews sets up the view and loads it. The inner ChromeClient keeps the title text in
 * sync, gives page-opened windows to a popup view whose navigations launch DefaultWeb, and sends
 * file-input requests to a FileChooser. The chooser and acceptType are activity fields set by
 * chooseFile, so onActivityResult and onRequestPermissionsResult act on whatever chooseFile stored
 * last.
 */
package com.dalteria.android.activity.news;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebHelper;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.TitleBarUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.UserManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class YingtanWlwzActivity extends BaseNewActivity {

    private DefineWebView webView;

    /**
     * Holds at most one popup window view. onCreateWindow replaces it each time, and onDestroy
     * releases it.
     */
    private WebView popupWebView;

    private FrameLayout titleBg;  //titlebar的颜色修改
    private RelativeLayout titleBgLayout;  //titlebar
    private TextView titleText;  //titlebar 的标题
    private ImageView backButton;  //titlebar返回按钮

    private WebHelper webHelper;
    private String linkUrl;
    /**
     * The accept type of the latest file request. onRequestPermissionsResult reads it to choose
     * between recording video and taking a photo.
     */
    private String acceptType;

    /**
     * 处理文件选择组件功能
     */
    private FileChooser fileChooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_wlwz_activity);
        // initViews calls contains on this value, so the intent must carry this extra.
        linkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        initViews();
    }

    /**
     * 初始化界面控件,同时匹配屏蔽标题
     */
    private void initViews() {
        RelativeLayout yingtanWlwzActivity = (RelativeLayout) findViewById(R.id.yingtan_wlwz_activity);
        webView = (DefineWebView) findViewById(R.id.webview);
        //返回按钮
        backButton = (ImageView) findViewById(R.id.about_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.text_wlwz);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBgLayout = (RelativeLayout) findViewById(R.id.title_bg_rl);
        // themeColor must be a colour string that Color.parseColor accepts; otherwise it throws
        // IllegalArgumentException and the screen fails to build.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        webHelper = new WebHelper(this);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDomStorageEnabled(true);
        // Multiple-window support, together with automatic window opening below, lets
        // script-opened windows reach ChromeClient.onCreateWindow.
        mWebSettings.setSupportMultipleWindows(true);
        // self adaptive
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        mWebSettings.setAppCacheEnabled(false);
        // The same agent string goes to both setUserAgentString and webView.init, so the settings
        // and the custom view report identical marker words.
        String userAgent = MiscUtils.removeDoubleQ(mWebSettings.getUserAgentString());
        mWebSettings.setUserAgentString(userAgent +
                "sampleco Samplenews ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        webView.init(this, userAgent + "sampleco Samplenews ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        if (linkUrl.contains("?")) {
            linkUrl = linkUrl + "&Token=" + UserManager.getInstance().getSessionId();
        } else {
            linkUrl = linkUrl + "?Token=" + UserManager.getInstance().getSessionId();
        }
        //是否屏蔽标题条
        LogUtil.d("mLinkurl", "mLinkUrl:" + linkUrl.replaceAll("Token=[^&]*", "Token=***"));
        // The flags are matched case-insensitively anywhere in the URL. isshowtitle=true wins over
        // isshowfullscreen=true. Full-screen hides the bar and adds a floating 30dp by 30dp back
        // button. The default branch behaves like isshowtitle.
        if (linkUrl.toLowerCase().contains("isshowtitle=true")) {
            titleBgLayout.setVisibility(View.VISIBLE);
            initStatueBarColor(R.id.title_bg, themeColor, false);

        } else if (linkUrl.toLowerCase().contains("isshowfullscreen=true")) {
            initStatueBarColor(R.id.title_bg, themeColor, false);
            titleBgLayout.setVisibility(View.GONE);
            TitleBarUtil.addBackButton(this,
                    yingtanWlwzActivity,
                    R.mipmap.detail_back,
                    DensityUtil.dip2px(this, 30.0F),
                    DensityUtil.dip2px(this, 30.0F),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }
            );
        } else {
            titleBgLayout.setVisibility(View.VISIBLE);
            initStatueBarColor(R.id.title_bg, themeColor, false);
        }

        webView.setDefaultWebViewClient(true);
        webView.loadUrl(linkUrl);
        webView.setWebChromeClient(new ChromeClient());
    }

    public class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The title bar text follows the document title the page reports.
            titleText.setText(title);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // Only one popup is kept: the previous one is destroyed before a new one is made.
            if (popupWebView != null) {
                popupWebView.destroy();
            }
            popupWebView = new WebView(view.getContext());
            // The popup never shows content itself. Each URL it is asked to load opens DefaultWeb
            // with that URL under the same extra key, and returning true stops the popup's own
            // load.
            popupWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(YingtanWlwzActivity.this, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }
            });
            // The engine passes a WebViewTransport in resultMsg.obj. Setting the popup on it and
            // sending the message attaches the new window to that view, and returning true
            // confirms the window was created.
            WebView.WebViewTransport transport =
                    (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        public void chooseFile(ValueCallback<Uri> uploadFile,
                               ValueCallback<Uri[]> uploadFiles, String acceptType) {
            YingtanWlwzActivity.this.acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                fileChooser = new FileChooser(YingtanWlwzActivity.this, true);
            } else {
                fileChooser = new FileChooser(YingtanWlwzActivity.this, false);
            }
            fileChooser.open(uploadFile, uploadFiles);
        }

        public void chooseFile(ValueCallback<Uri> uploadFile) {
            chooseFile(uploadFile, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile,
                                    String acceptType, String capture) {
            chooseFile(uploadFile, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> uploadFiles,
                                         FileChooserParams fileChooserParams) {
            // Only the first accept type from the page is used. Returning true tells the engine
            // that the chooser will answer uploadFiles.
            chooseFile(null, uploadFiles, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code checkLogin uses for LoginActivity. Result code 6 from that
        // screen pushes the user config to the page again. The check does not return early, so the
        // chooser also sees every result.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled here as the camera permission. A grant resumes capture in the
        // mode acceptType selects. This needs a chooser to exist, which chooseFile guarantees when
        // it was the one asking.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (acceptType.equals("video/*")) {
                    fileChooser.recordVideo();
                } else {
                    fileChooser.takePhoto();
                }
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Treats a null or empty session id as logged out. In that case it opens LoginActivity for
     * result 101 with a slide-up animation and returns false.
     */
    private boolean checkLogin() {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            final Intent mIntent = new Intent(YingtanWlwzActivity.this, LoginActivity.class);
            startActivityForResult(mIntent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    public void setVoteConfig() {
        // String.valueOf turns a null value into the text "null" before quoting. For example,
        // username null, session "abc" and device "d1" give
        // javascript:SetConfig("null","abc","d1").
        String username = UserManager.getInstance().getUserName();
        String sessionid = UserManager.getInstance().getSessionId();
        String devicetoken = MiscUtils.getDeviceId(this);
        // values are quoted as JS string literals so they cannot break out of the call
        String config = "javascript:SetConfig(" + JSONObject.quote(String.valueOf(username)) + ","
                + JSONObject.quote(String.valueOf(sessionid)) + ","
                + JSONObject.quote(String.valueOf(devicetoken)) + ")";
        webView.loadUrl(config);

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // This runs on every resume, including the first after onCreate and the return from login,
        // so the page receives current user details each time it becomes visible.
        setVoteConfig();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The main view is cleared and destroyed first, then any popup is destroyed and the field
        // is nulled.
        super.onDestroy();
        webView.clearFormData();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        if (popupWebView != null) {
            popupWebView.destroy();
            popupWebView = null;
        }
    }

}
