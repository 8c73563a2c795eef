package com.dalteria.android.fragment.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.activity.other.Video;
import com.dalteria.android.activity.other.YuQingDetailActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebviewNewspaper;
import com.dalteria.android.activity.web.WlwzWebActivity;
import com.dalteria.android.fragment.base.BaseFragment;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment {

    private static final String TAG = "WebViewFragment";


    /**
     * 链接地址
     */
    private String linkUrl;

    private Context context;
    private WebView webView;
    private RelativeLayout barLayout;

    /**
     * Time of the last accepted mediaPlayer command, used to drop repeats that arrive within 2000
     * ms.
     */
    private long lastMediaTime = 0;

    private int pageIndex;

    private String shareTitle;
    private String shareDescription;
    private String shareImageUrl;
    private String shareLink;


    /**
     * Set by the touch listener once a drag moves 20 px or more horizontally; while it is set,
     * shouldOverrideUrlLoading returns false and the web view loads the URL itself instead of
     * opening a new screen.
     */
    private boolean touchMoved;
    /**
     * A new chooser is made for each file request in openChooser and kept, so onActivityResult and
     * the permission result can finish that same request.
     */
    private FileChooser fileChooser;
    private String acceptType;

    /**
     * True while the fragment is paused or is not the page the user sees.
     */
    private boolean hidden;

    private ArrayList<String> imageUrls = new ArrayList<String>();
    private Long columnId;
    /**
     * Network state at attach; onResume sets it to true and loads linkUrl once the network comes
     * up.
     */
    private boolean networkAvailable;
    private boolean pageLoaded = false;

    private boolean enabled = true;

    SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragmentpag, null);
        // The arguments must be non-null and hold INTENT_LINK_URL; columngetId defaults to 0 when
        // absent.
        linkUrl = getArguments().getString("INTENT_LINK_URL");
        shareLink = linkUrl;
        columnId = getArguments().getLong("columngetId", 0L);
        LogUtil.i(TAG, "webviewfragment-column_getId=" + columnId);
        // initViews assigns webView, which initWebView then configures, so this order is required.
        initViews(view);
        initWebView();
        return view;
    }

    /**
     * The scroll runs 100 ms later on the web view's message queue, not during the call.
     */
    public void scrollToTop() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.scrollTo(0, 0);
            }
        }, 100);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read here, before onCreateView, so that initWebView starts loading only when online at
        // attach.
        this.networkAvailable = NetworkUtil.isNetworkAvailable(activity);
        context = getActivity();
    }

    @Override
    @SuppressLint("NewApi")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The offline toast appears only when the fragment becomes visible, so instances that are
        // not shown stay silent.
        if (isVisibleToUser && !this.networkAvailable && getActivity() != null) {
            ToastUtil.makeText(getActivity(), R.string.bad_net).show();
        }
        // This hint can arrive before onCreateView, while webView is still null.
        if (null != webView) {
            if (isVisibleToUser) {
                webView.onResume();
                hidden = false;
            } else {
                webView.onPause();
                hidden = true;
            }
        }
    }

    @Override
    public void onResume() {
        // No null check: onResume relies on onCreateView having assigned webView.
        webView.onResume();
        webView.requestFocus();
        // Online at attach means a reload on every resume; offline at attach but online now means
        // linkUrl gets its first load here, and later resumes reload it.
        if (this.networkAvailable) {
            webView.reload();
        } else if (getActivity() != null && NetworkUtil.isNetworkAvailable(getActivity())) {
            this.networkAvailable = true;
            webView.loadUrl(linkUrl);
        }
        if (getUserVisibleHint()) {
            hidden = false;
        } else {
            hidden = true;
        }
        super.onResume();
        // Pushes the config again so that a session created while the fragment was paused reaches
        // the page.
        if (webView != null)
            this.injectUserConfig();
    }

    @Override
    public void onPause() {
        webView.onPause();
        hidden = true;
        super.onPause();
    }

    private void initViews(View view) {
        this.barLayout = (RelativeLayout) view.findViewById(R.id.webview_bar);
        // The bar in this layout is always hidden.
        this.barLayout.setVisibility(View.GONE);
        webView = (WebView) view.findViewById(R.id.web_service);
    }


    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true); // 如果webview 中的连接 需要使用js，此处应为true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        String userAgent = webSettings.getUserAgentString();
        // The user agent becomes the engine's own, passed through MiscUtils.removeDoubleQ,
        // followed by fixed marker words.
        String neString = MiscUtils.removeDoubleQ(userAgent);
        neString += "qianchen Aheading VideoCanFullScreen SetPageShare";
        webSettings.setUserAgentString(neString);
        // Offline at attach means nothing loads here; onResume loads linkUrl once the network is
        // up.
        if (this.networkAvailable) {
            webView.loadUrl(linkUrl);
        }

        // A one-element array, so the anonymous listener can store the down position between
        // events.
        final int[] xDown = {0};
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        xDown[0] = (int) event.getX();
                        int xMax = ScreenUtil.getScreenWidth(WebViewFragment.this.getActivity());
                        // 按下位置距屏幕两侧不足200时，滑动交由父容器处理
                        if (xDown[0] >= 200 && (xMax - xDown[0]) >= 200) {
                            WebViewFragment.this.webView.requestDisallowInterceptTouchEvent(false);
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            WebViewFragment.this.webView.requestDisallowInterceptTouchEvent(true);
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        touchMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int xMove = (int) event.getX();
                        // A move under 20 px from the down position still counts as a tap;
                        // touchMoved then gates link opening in shouldOverrideUrlLoading.
                        if (Math.abs(xMove - xDown[0]) < 20) {
                            touchMoved = false;
                        } else {
                            touchMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        int xUp = (int) event.getX();
                        break;
                }
                // Returning false lets the web view handle every event as usual.
                return false;
            }
        });

        // A download is handed to the system as an ACTION_VIEW intent for its URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            private String loadImagesPrefix = "aheading://loadimages/";
            private String showImagePrefix = "aheading://ShowImage/";


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (url.endsWith(".apk") || url.endsWith(".APK")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                // When the fragment is detached (getActivity null), the full-screen and marker
                // cases fall through to the later checks.
                if (url.contains("isfullscreen=true")) {
                    if (getActivity() != null) {
                        // 新闻中涉及的视频全屏
                        Intent intent = new Intent(getActivity(), WlwzWebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("WLWZ_URL", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }

                }
                if (url.contains("app=qiancheng")) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(WebViewFragment.this.getActivity(), WebviewNewspaper.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                }
                if (url.startsWith("aheading://mediaPlayer/")) {
                    // Everything after the prefix is taken unchanged as the video URL.
                    String video = url.substring(new String("aheading://mediaPlayer/").length());
                    // 防连点
                    if (System.currentTimeMillis() - lastMediaTime > 2000) {
                        lastMediaTime = System.currentTimeMillis();
                        if (getActivity() != null) {
                            ToastUtil.makeText(getActivity(), video).show();
                            Intent intent = new Intent(getActivity(), Video.class);
                            intent.putExtra("video_url", video);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    }
                    return true;
                } else if (url.toLowerCase().startsWith(this.loadImagesPrefix)) {
                    String imageUrlString = url.substring(this.loadImagesPrefix.length(), url.length());
                    String[] imgUrlArray = imageUrlString.split(",");
                    imageUrls.clear();
                    for (int i = 0; i < imgUrlArray.length; i++) {
                        imageUrls.add(imgUrlArray[i]);
                    }
                    return true;
                } else if (url.startsWith(this.showImagePrefix) && WebViewFragment.this.getActivity() != null) {
                    String imagePosition = url.substring(this.showImagePrefix.length(), url.length());
                    int seqId = Integer.parseInt(imagePosition);
                    Intent intent = new Intent(getActivity(), AlbumActivity.class);
                    intent.putExtra("EXTRA_ALBUM_INDEX", seqId);
                    intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http://vote/")) {
                    // With a session, the config is pushed at once; without one, ensureLoggedIn
                    // opens LoginActivity and onActivityResult pushes the config after login.
                    if (WebViewFragment.this.ensureLoggedIn()) {
                        WebViewFragment.this.injectUserConfig();
                    }
                    return true;
                } else if (url.startsWith("aheading://StartUp/DLD")) {
                    Intent intent = new Intent(WebViewFragment.this.getActivity(), DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
                    startActivity(intent);
                    try {
                        Intent mintent = new Intent();
                        mintent.setData(Uri.parse("tianque://linkage"));
                        WebViewFragment.this.startActivity(mintent);
                    } catch (Exception e) {

                    }
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                    String parameters = "";
                    if (url.contains("?")) {
                        parameters = url.substring(url.indexOf("?") + 1, url.length());
                    }
                    LogUtil.d("setpageshare", parameters);
                    shareTitle = MiscUtils.getQueryParam(parameters, "Title");
                    shareDescription = MiscUtils.getQueryParam(parameters, "Description");
                    shareImageUrl = MiscUtils.getQueryParam(parameters, "ImageUrl");
                    // Overwrites shareLink, replacing the linkUrl default.
                    shareLink = MiscUtils.getQueryParam(parameters, "HttpUrl");
                    LogUtil.d("setpageshare", shareTitle + "----" + shareDescription + "----" + shareImageUrl + "----" + shareLink);

                    return true;
                } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {
                    // 打开内置分享
                    MiscUtils.share(WebViewFragment.this.getActivity(), url, shareDescription, shareTitle, shareLink, shareImageUrl, 0, "0");

                    return true;
                }
                // Reached only by ordinary URLs. A drag, or a hit-test type of 0 (unknown, nothing
                // tapped), returns false so the web view loads the URL in place.
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                LogUtil.d("isH5Move", touchMoved + "====");
                if (!touchMoved && null != result && type != 0) {
                    // Tapped links split three ways: a "hongyalive" substring opens
                    // YuQingDetailActivity, http article-read paths are left to
                    // MiscUtils.handleWebUrl and its boolean is returned, and all others open in
                    // DefaultWeb.
                    if (url.toLowerCase().contains("hongyalive")) {
                        Intent intent = new Intent(context, YuQingDetailActivity.class);
                        intent.putExtra("YUQING_DETIAL", url);
                        startActivity(intent);
                    } else if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                        return MiscUtils.handleWebUrl(context, webView, url, pageIndex);
                    } else {
                        Intent intent = new Intent(context, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every load, calls the page's stopAllMediaplay script, then pushes the
                // config the way injectUserConfig does but checks the finished url instead of
                // webView.getUrl().
                webView.loadUrl("javascript:stopAllMediaplay()");
                WebViewFragment.this.pageLoaded = true;
                String userId = UserManager.getInstance().getUserName();
                String sessionId = UserManager.getInstance().getSessionId();
                if (WebViewFragment.this.getActivity() != null && WebViewFragment.this.isConfigHost(url)) {
                    String deviceId = MiscUtils.getDeviceId(WebViewFragment.this.getActivity());
                    view.loadUrl("javascript:SetConfig(\"" + userId + "\",\"" + sessionId + "\",\"" + deviceId + "\")");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<android.net.Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the first accept type reaches openChooser.
                openChooser(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }

            // Entry point that supplies a single-Uri callback; in each path openChooser gets one
            // non-null callback and one null.
            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                openChooser(filePathCallback, null, acceptType);
            }

            public void openChooser(ValueCallback<Uri> filePathCallback) {
                openChooser(filePathCallback, null, "");
            }

            public void openChooser(ValueCallback<Uri> mUMA, ValueCallback<Uri[]> ufda, String acceptType) {
                WebViewFragment.this.acceptType = acceptType;
                if (acceptType.equals("video/*"))
                    WebViewFragment.this.fileChooser = new FileChooser(getActivity(), true);
                else
                    WebViewFragment.this.fileChooser = new FileChooser(getActivity(), false);

                WebViewFragment.this.fileChooser.open(mUMA, ufda);
            }
        });

    }

    /**
     * A session counts when its id is non-null and non-empty; otherwise LoginActivity starts for
     * request 101 (when attached) and the result is false.
     */
    private boolean ensureLoggedIn() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            if (WebViewFragment.this.getActivity() != null)
                WebViewFragment.this.startActivityForResult(new Intent(WebViewFragment.this.getActivity(), LoginActivity.class), 101);
            return false;
        }
    }

    /**
     * Unlike the push in onPageFinished, this one checks the web view's current URL; it runs on
     * resume, on the vote command and after login.
     */
    private void injectUserConfig() {
        String userId = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        if (this.getActivity() != null && isConfigHost(webView.getUrl())) {
            String deviceId = MiscUtils.getDeviceId(this.getActivity());
            webView.loadUrl("javascript:SetConfig(\"" + userId + "\",\"" + sessionId + "\",\"" + deviceId + "\")");
        }
    }

    /**
     * True only when url's host equals linkUrl's host, ignoring case; a null url, a null linkUrl
     * or a URL without a host gives false. A subdomain of linkUrl's host does not match.
     */
    private boolean isConfigHost(String url) {
        if (url == null || linkUrl == null)
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(linkUrl).getHost());
    }

    @Override
    public void onDestroy() {
        // webView is null only if the view was never created.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the UMShareAPI share library before this fragment's own
        // handling.
        UMShareAPI.get(AheadNews2Application.getInstance().getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        // The config is pushed again only for login request 101 returning result code 6.
        if (requestCode == 101 && resultCode == 6) {
            this.injectUserConfig();
        }
        // The chooser gets every result, not only its own; it holds the callback of the pending
        // request.
        if (this.fileChooser != null)
            this.fileChooser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled as the camera permission; acceptType from the last openChooser
        // picks video recording or the camera.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (acceptType.equals("video/*"))
                    this.fileChooser.recordVideo();
                else
                    this.fileChooser.openCamera();
            } else {
                ToastUtil.makeText(this.getActivity(), R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
