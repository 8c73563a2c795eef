/*
 * Hosts a web page in a custom WebView and bridges it to the signed-in user. onCreate fixes the
 * theme color and start URL; onActivityCreated wires the views first and then configures the
 * WebView, since initWebView relies on the webView field that initViews assigns. The WebViewClient
 * keeps link handling in-app, routes detail pages to a separate activity, and after each page load
 * injects scripts, including the user's name, session and device id for pages on the start URL's
 * origin. Vote links ask for login through ensureLoggedIn and request code 101, and
 * onActivityResult pushes the config again once a session exists.
 */
package com.dalteria.android.fragment.service;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebServiceFragment extends BaseFragment {

    private FrameLayout titleBg;

    /**
     * title颜色
     */
    private String mThemeColor;
    /**
     * 顶部文字
     * 返回键
     */
    private TextView titleText;
    private ImageView backButton;
    private int pageIndex;

    private DefineWebView webView;
    /**
     * Start page, and also the base whose scheme, host and port isServicePage compares against.
     */
    private String url;
    private static final String TAG = "WebServiceActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mThemeColor = UserManager.getInstance().getThemeColor();
        url = "http://webservice.example:82/biradarserver/m/index.html";
        LogUtil.d(TAG,url+">>>>>????MMM");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weblinkst,container,false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initWebView();
    }

    private void initViews(){
        // getView() is non-null here because this runs from onActivityCreated, after onCreateView
        // has returned the inflated layout.
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        titleText = (TextView) getView().findViewById(R.id.biaoti);
        titleText.setText(R.string.public_sentiment);
        titleBg.setBackgroundColor(Color.parseColor(mThemeColor));
        backButton = (ImageView) getView().findViewById(R.id.link_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    getActivity().finish();
            }
        });
        // Inside TransactionMainTabAct the back arrow is hidden, so finishing the activity from
        // this screen is only offered in other hosts.
        if (getActivity() instanceof TransactionMainTabAct){
            backButton.setVisibility(View.GONE);
        }
        webView = (DefineWebView) getView().findViewById(R.id.web_service);
    }

    private void initWebView(){
        webView.init(getActivity(),null);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.contains("biradarserver/hunanwap/detail.php")){
                    Intent intent = new Intent(getActivity(),
                            DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL",url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (isServicePage(url)){
                    syncUserConfig();
                }
                if (url.startsWith("http://vote/")){
                    if (ensureLoggedIn()){
                        syncUserConfig();
                    }
                }
                webView.loadUrl("javascript:fontZoom(" + UserManager.getInstance().getmFont() + ")");
                webView.loadUrl("javascript:stopAllMediaplay()");
                view.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > 0) {
            syncUserConfig();
        }
    }

    /**
     * Calls the page's SetConfig(name, session, device) function by loading a javascript: URL;
     * each argument is escaped so that a quote inside it cannot end the JS string literal early.
     */
    private void syncUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String deviceId = MiscUtils.getDeviceId(getActivity());
        webView.loadUrl("javascript:SetConfig(\"" + escapeJs(userName) + "\",\"" + escapeJs(sessionId) + "\",\"" + escapeJs(deviceId) + "\")");
    }

    /**
     * Matches the origin only: scheme and host ignore case, and the port must match exactly.
     * Uri.getPort gives -1 when no port is written, so with the start URL's explicit port a page
     * on the same host but without a port fails the check.
     */
    private boolean isServicePage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && page.getScheme() != null
                && page.getScheme().equalsIgnoreCase(base.getScheme())
                && page.getPort() == base.getPort();
    }

    /**
     * 转义 JS 字符串中的反斜杠和引号
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled before quotes
        // are escaped, so the backslash added before a quote is not doubled again: a"b\c becomes
        // a\"b\\c.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 检查登录
     *
     * @return 是否登录
     */
    private boolean ensureLoggedIn() {
        // A session id counts as a login only when it is non-null and non-empty; onActivityResult
        // applies the same test after the login screen returns.
        if (UserManager.getInstance().getSessionId() != null
                && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        }

        // not logged in
        Intent intent = new Intent(getActivity(), LoginActivity.class);

        // The result arrives in onActivityResult under code 101; returning false means the caller
        // skips syncing for now.
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        return false;
    }

    /**
     * 重新加载
     */
    SafeClickListener reloadListener = new SafeClickListener() {

        @Override
        public void onSafeClick(View v) {
            webView.reload();
        }
    };
}
