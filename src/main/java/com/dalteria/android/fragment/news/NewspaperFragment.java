/*
 * Shows a fixed newspaper page in a web view under a title bar tinted with the user's theme color,
 * with a reload button and, inside a BaseFragmentActivity, a back button. onCreate reads the theme
 * color, and onActivityCreated builds everything through initViews, then hides the web view when
 * offline. After each finished page and on each resume, injectUserConfig passes the user name,
 * session id and device id to the page's SetConfig script, but only while the page is on the
 * newspaper's own host. Links carrying app=qiancheng open in WebviewNewspaper. Other tapped http
 * links, and links from windows opened by script, open in DefaultWeb.
 */
package com.dalteria.android.fragment.news;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseFragmentActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebviewNewspaper;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewspaperFragment extends BaseFragment {
    /**
     * Start page; its host is also the only host that isConfigHost accepts for the user config.
     */
    private static final String NEWSPAPER_URL = "https://www.cnepaper.com/h5/perb";
    private WebView webView;
    /**
     * Web view created for a window that script opens; it exists only to catch that window's first
     * navigation and hand it to DefaultWeb.
     */
    private WebView popupWebView;
    /**
     * Theme color read in onCreate; Color.parseColor in initViews throws IllegalArgumentException
     * if it is not a parseable color string such as "#RRGGBB".
     */
    private String mThemeColor;
    private FrameLayout titleBg;
    private TextView reloadView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onActivityCreated runs, so that initViews can tint the title bar.
        mThemeColor = UserManager.getInstance().getThemeColor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newspaper_xyx, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because it assigns webView, which the branch below
        // dereferences.
        this.initViews();
        // The load was already started inside initViews; offline, the view is only hidden and a
        // toast shown.
        if (!NetworkUtil.isNetworkAvailable(this.getActivity())) {
            ToastUtil.makeText(this.getActivity(), R.string.bad_net).show();
            this.webView.setVisibility(View.GONE);
        } else {
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(){
        // The back button stays hidden unless the host is a BaseFragmentActivity, where finishing
        // the activity is the way back.
        if (this.getActivity() instanceof BaseFragmentActivity){
            this.getView().findViewById(R.id.back).setVisibility(View.VISIBLE);
            this.getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewspaperFragment.this.getActivity().finish();
                }
            });
        }

        titleBg = (FrameLayout) this.getView().findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(mThemeColor));

        reloadView = (TextView) this.getView().findViewById(R.id.reflash);
        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload is issued even when offline; visibility is restored only once the network
                // is back, so a view hidden in onActivityCreated stays hidden until then.
                NewspaperFragment.this.webView.reload();
                if (!NetworkUtil.isNetworkAvailable(NewspaperFragment.this.getActivity())) {
                    ToastUtil.makeText(NewspaperFragment.this.getActivity(), R.string.bad_net).show();
                } else {
                    NewspaperFragment.this.webView.setVisibility(View.VISIBLE);
                }
            }
        });

        this.webView = (WebView) this.getView().findViewById(R.id.webview_xyx);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(NEWSPAPER_URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page; injectUserConfig itself filters by host.
                NewspaperFragment.this.injectUserConfig();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This marker is checked before anything else: such URLs go to WebviewNewspaper
                // under the extra "url" and the current page stays loaded.
                if (url.contains("app=qiancheng")) {
                    Intent intent = new Intent(NewspaperFragment.this.getActivity(), WebviewNewspaper.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // A hit-test type of 0 (unknown, no tapped element) covers redirects and
                    // script navigations; returning false lets the web view load those in place.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    int type = hitTestResult.getType();
                    if (hitTestResult == null || type == 0) {
                        return false;
                    }
                    // Tapped http or https links open in DefaultWeb; tapped links with other
                    // schemes are swallowed by the true return below.
                    if (url.toLowerCase().startsWith("http")) {
                        Intent intent = new Intent(NewspaperFragment.this.getActivity(), DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }
                }
                // True keeps the web view on its current page in every handled case.
                return true;
            }
        });

        webView.setWebChromeClient(new NewspaperChromeClient());

    }

    @Override
    public void onResume() {
        super.onResume();
        // webView is still null if resume comes before onActivityCreated, so injection is skipped
        // then.
        if (webView != null)
            this.injectUserConfig();
    }

    /**
     * Calls the page's SetConfig(userId, sessionId, deviceId) only while the current URL is on the
     * newspaper host, so pages on other hosts never get the session id.
     */
    private void injectUserConfig(){
        if (!isConfigHost(webView.getUrl()))
            return;
        String userId = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String deviceId = MiscUtils.getDeviceId(this.getActivity());
        webView.loadUrl("javascript:SetConfig(\"" + userId + "\",\"" + sessionId + "\",\"" + deviceId + "\")");
    }

    /**
     * Compares hosts only, case-insensitively, ignoring scheme, port and path; a subdomain of the
     * newspaper host does not match.
     */
    private static boolean isConfigHost(String url) {
        if (url == null)
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(NEWSPAPER_URL).getHost());
    }

    /**
     * Answers script window requests, which setJavaScriptCanOpenWindowsAutomatically allows, with
     * a fresh web view whose navigations are all redirected to DefaultWeb.
     */
    private class NewspaperChromeClient extends WebChromeClient{
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            NewspaperFragment.this.popupWebView = new WebView(webView.getContext());
            NewspaperFragment.this.popupWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(NewspaperFragment.this.getActivity(), DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }
            });

            // The new view must be put into the transport carried by resultMsg and the message
            // sent; otherwise the page's window request never completes.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(NewspaperFragment.this.popupWebView);
            resultMsg.sendToTarget();
            // True tells the engine that a window was supplied.
            return true;
        }
    }

}
