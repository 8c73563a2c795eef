/*
 * A WebView subclass that applies a fixed settings profile, sends each navigation through a chain
 * of interceptors, and runs follow-up work when a page finishes loading. In
 * shouldOverrideUrlLoading, the intercept-bean listeners are asked first, then the
 * PageEventListener, and last a UrlInterceptor that is built lazily from the bound activity. The
 * title from the chrome client, the first http URL passed to loadUrl, and the id and type setters
 * all feed the Article handed to that interceptor. Call init(activity, ua) before navigating: it
 * binds the activity used by downloads, pop-up windows and the interceptor, resets the
 * interceptors and reapplies settings. The default clients take effect only when they are
 * installed by the setDefault methods or by passing null to the client setters.
 */
package com.dalteria.android.weiget.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefineWebView extends WebView {
    protected static final String TAG = "DefineWebView";

    /**
     * Set by init(). It stays null for views built only through a constructor, such as
     * getInstance(), until init() runs. The download listener, the new-window handler,
     * UrlInterceptor and injectPageScripts all read it.
     */
    private Activity activity;
    private UrlInterceptor urlHandler;

    // 用户事件的监听实现的回调接口和回调代码落实到监听的回调方法中
    private PageEventListener webViewClientListener = null;
    private FileChooserListener webChromeClientListener = null;

    private ArrayList<String> urlList = new ArrayList<>();
    /**
     * Filled by setId and setTypeValue. Read only when shouldOverrideUrlLoading has to rebuild an
     * Article because none is held.
     */
    private int articleId = 0;
    private int articleType = 0;
    /**
     * Passed to UrlInterceptor on each navigation. If its url or title is empty, both are taken
     * from loadedUrl and pageTitle.
     */
    private Article article = new Article();
    private String articleName;
    private String articleDescription;
    private String articleImageUrl;
    private String articleUrl;
    /**
     * Set only by defaultWebChromeClient.onReceivedTitle, so it stays null when another chrome
     * client is installed.
     */
    private String pageTitle;
    /**
     * Suffix appended to the engine's user-agent string. When it is empty, no suffix is added.
     */
    private String userAgent = "";

    // 首次加载的 http 链接
    private String loadedUrl = "";

    /**
     * Null until configureSettings runs. Only the Context constructor and init() call it, and
     * onPageFinished relies on it being set.
     */
    private WebSettings webSettings;
    private Dialog dialog;
    // 保存拦截的信息的临时变量
    private WebInterceptBean webInterceptBean;
    private WebInterceptAdapter webInterceptEventListener;
    private Boolean goingBack = false;
    private static DefineWebView instance;

    /**
     * Listeners in this list are asked in insertion order before any other handler. init() and the
     * Context constructor clear it, so beans added before init() are dropped.
     */
    private List<WebInterceptBean> interceptBeanList = new ArrayList<>();

    /**
     * try to override the callback methods WebViewClient callback methods, so we can insert our JS load code to catch the event when the webpage load finishes
     */
    WebViewClient defaultWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String s1) {
            super.onReceivedError(webView, errorCode, description, s1);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("webView", view.getUrl() + "--" + url);
            // First match wins: each intercept bean's listener, then the PageEventListener, then
            // UrlInterceptor. Returning true stops the WebView from loading the URL itself.
            for (int i = 0; i < interceptBeanList.size(); i++) {
                UrlInterceptListener listener = interceptBeanList.get(i).getListener();
                if (listener.onUrlIntercept(view, url)) {
                    return true;
                }
            }
            if (webViewClientListener != null && webViewClientListener.shouldOverrideUrl(view, url)) {
                return true;
            }
            // UrlInterceptor is created again after each init(), with the activity set at that
            // moment; before init() that is null.
            if (urlHandler == null) {
                urlHandler = new UrlInterceptor(activity);
            }
            // Rebuilds an Article from the stored page title, first loaded URL, id and type when
            // no Article is held.
            if (article == null) {
                article = new Article();
                article.setTitle(pageTitle);
                article.setUrl(loadedUrl);
                article.setId(articleId);
                article.setTypeValue(articleType);
            }
            // If either field is empty, both are replaced. For example, an Article with a url but
            // no title gets its url overwritten by loadedUrl and its title by pageTitle.
            if (TextUtils.isEmpty(article.getUrl()) || TextUtils.isEmpty(article.getTitle())) {
                article.setTitle(pageTitle);
                article.setUrl(loadedUrl);
            }
            urlHandler.setArticle(article);
            // The adapter is passed only when one is set; otherwise UrlInterceptor keeps whatever
            // listener it already had.
            if (webInterceptEventListener != null) {
                urlHandler.setListener(webInterceptEventListener);
            }
            return urlHandler.shouldOverrideUrl(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            // Undoes the hardware layer and image blocking set by configureSettings, so network
            // images load only after the page itself has finished.
            setLayerType(View.LAYER_TYPE_NONE, null);
            webSettings.setBlockNetworkImage(false);
            if (!webSettings.getLoadsImagesAutomatically()) {
                webSettings.setLoadsImagesAutomatically(true);
            }
            // Scripts are queued before the PageEventListener is told, so the listener runs after
            // the injection calls have been issued.
            injectPageScripts(view, s);
            if (webViewClientListener != null) {
                webViewClientListener.onPageFinished(view, s);
            }
        }
    };

    WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }

        // 新窗口中的链接交给 DefaultWeb 打开
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // The throwaway view exists only to catch the pop-up's first navigation; the page
            // never renders in it.
            WebView newWebView = new WebView(webView.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Opens the pop-up URL in DefaultWeb through the INTENT_LINK_URL extra. If the
                    // host is already a DefaultWeb, it is finished so the new screen replaces it.
                    Intent web = new Intent(activity, DefaultWeb.class);
                    web.putExtra("INTENT_LINK_URL", url);
                    activity.startActivity(web);
                    if (activity instanceof DefaultWeb) {
                        activity.finish();
                    }
                    return true;
                }
            });
            // Handing the new view back through the transport and sending the message makes the
            // engine route the pop-up's navigation into it, where the client above catches it.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // Both file-chooser paths end here, and in each only one of the two callbacks is non-null.
        // Without a FileChooserListener the request goes nowhere and the callback is never
        // answered.
        public void chooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsgs, String acceptType) {
            if (DefineWebView.this.webChromeClientListener != null) {
                DefineWebView.this.webChromeClientListener.onFileChooser(uploadMsg, uploadMsgs, acceptType);
            }
        }

        @SuppressWarnings("unused")
        public void chooseFile(ValueCallback<Uri> uploadMsg) {
            chooseFile(uploadMsg, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Path for the single-file callback: it forwards one Uri callback with the page's
            // accept type.
            chooseFile(uploadMsg, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Path for the multi-file callback: only the first accepted MIME type is forwarded.
            // Returning true tells the engine the request is being handled.
            chooseFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }

    };

    /**
     * @return 返回该WebView的网页的title
     */
    public String getWebUrlTitle() {
        if (TextUtils.isEmpty(pageTitle)) {
            return "";
        }
        return pageTitle;
    }

    public void setUserAgentStr(String userAgentStr) {
        this.userAgent = userAgentStr;
        if (!TextUtils.isEmpty(userAgentStr) && webSettings != null) {
            // Each call appends to the current user-agent string after it passes through
            // MiscUtils.removeDoubleQ, so calling this twice adds the suffix twice. Before
            // settings exist, only the field is stored.
            String s = MiscUtils.removeDoubleQ(webSettings.getUserAgentString());
            webSettings.setUserAgentString(s + userAgentStr);
        }
    }


    public void setWebInterceptBean(WebInterceptBean bean) {
        // Appends rather than replaces, so every bean added stays in the chain; webInterceptBean
        // holds only the latest one.
        this.webInterceptBean = bean;
        interceptBeanList.add(webInterceptBean);
    }

    public void setArticle(Article article) {
        // Empty fields of the given Article leave the previously cached name, description, image
        // and url in place.
        this.article = article;
        if (!TextUtils.isEmpty(article.getTitle())) {
            this.articleName = article.getTitle();
        }
        if (!TextUtils.isEmpty(article.getDescription())) {
            this.articleDescription = article.getDescription();
        }
        if (!TextUtils.isEmpty(article.getImgSrc())) {
            this.articleImageUrl = article.getImgSrc();
        }
        if (!TextUtils.isEmpty(article.getUrl())) {
            this.articleUrl = article.getUrl();
        }

    }

    public void setArticalName(String articalName) {
        // Empty or null input keeps the previous value. The two setters below follow the same
        // rule.
        if (!TextUtils.isEmpty(articalName)) {
            this.articleName = articalName;
        }
    }

    public void setArticalDescription(String articalDescription) {
        if (!TextUtils.isEmpty(articalDescription)) {
            this.articleDescription = articalDescription;
        }
    }

    public void setArticalImageurl(String articalImageurl) {
        if (!TextUtils.isEmpty(articalImageurl)) {
            this.articleImageUrl = articalImageurl;
        }
    }

    public void setArticalUrl(String articalUrl) {
        if (!TextUtils.isEmpty(articalUrl)) {
            this.articleUrl = articalUrl;
        }
    }


    @Override
    public void setId(int id) {
        // Stores the article id only. super.setId is not called, so the View's own id is
        // unchanged.
        this.articleId = id;
    }

    public void setTypeValue(int typeValue) {
        this.articleType = typeValue;
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Records only the first URL that starts with "http", which also covers https. Later
        // loads, and the javascript: calls from injectPageScripts, leave loadedUrl unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (TextUtils.isEmpty(loadedUrl)) {
                loadedUrl = url;
            }
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // Uses the same first-http-URL rule as the single-argument overload.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (TextUtils.isEmpty(loadedUrl)) {
                loadedUrl = url;
            }
        }
    }

    public void setWebInterceptEventListener(WebInterceptAdapter webInterceptEventListener) {
        this.webInterceptEventListener = webInterceptEventListener;
    }

    public void setWebViewClientAddListener(PageEventListener pageEventListener) {
        this.webViewClientListener = pageEventListener;
    }

    public void setWebChromeClientAddListener(FileChooserListener fileChooserListener) {
        this.webChromeClientListener = fileChooserListener;
    }

    /**
     * This constructor and the three below it do not call configureSettings, so webSettings stays
     * null until init() is called.
     */
    public DefineWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, javaScriptInterfaces, privateBrowsing);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DefineWebView(Context context) {
        super(context);
        interceptBeanList.clear();
        // userAgent still holds its initial empty value here, so no suffix is added until init()
        // supplies one.
        configureSettings(userAgent);
    }


    /**
     * 绑定所在的 Activity，并用给定的 UA 后缀重新配置 WebView
     */
    public void init(final Activity activity, String userAgent) {
        // Setting urlHandler to null makes the next navigation build a UrlInterceptor with this
        // activity.
        this.activity = activity;
        urlHandler = null;
        interceptBeanList.clear();
        this.userAgent = userAgent;
        configureSettings(this.userAgent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(String userAgentStr) {
        // The hardware layer is used while the page loads; onPageFinished switches it back to
        // none.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebContentsDebuggingEnabled(false);
        webSettings = getSettings();
        // 启用 DOM Storage
        webSettings.setDomStorageEnabled(true);
        // 设置是否支持 FileAccess，如果为 false 那么 WebView 中的内容将失去对本地文件内容的访问权限
        webSettings.setAllowFileAccess(true);
        // 设置WebView 缩放支持Zoom true为支持
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//支持使用html的viewport
        webSettings.setLoadWithOverviewMode(true);//缩小内容以适应屏幕
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 设置默认缩放大小
        webSettings.setAppCacheEnabled(false);
        //设置用户代理的自定义标识
        if (!TextUtils.isEmpty(userAgentStr)) {
            String s = MiscUtils.removeDoubleQ(webSettings.getUserAgentString());
            webSettings.setUserAgentString(s + userAgentStr);
        }
        // 页面加载完成前不加载网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);// 设置支持播放外部jsPlugins(例如：Flash等)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置加载模式
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        // Plain file access stays on, but pages loaded from file URLs may not reach other file or
        // network origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setNeedInitialFocus(true);
        this.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条覆盖在网页上
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only http and https downloads are handed to the system as a browsable VIEW
                // intent. Any other scheme, including a missing one, returns without action.
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // A null component leaves the choice of handling app to the system.
                intent.setComponent(null);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 为 true 时设置默认的 WebViewClient
     */
    public void setDefaultWebViewClient(Boolean isDefaultWebView) {
        // Installs the default client through super, bypassing this class's override. Passing
        // false leaves the current client untouched.
        if (isDefaultWebView) {
            super.setWebViewClient(defaultWebViewClient);
        }
    }

    public void setDefaultWebChromeClient(Boolean isDefaultChromeClient) {
        if (isDefaultChromeClient) {
            super.setWebChromeClient(defaultWebChromeClient);
        }
    }

    /**
     * 设置WebChromeClient
     * 传入 null 时使用默认的 WebChromeClient
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Passing null restores defaultWebChromeClient, which is the only source of pageTitle.
        if (client == null) {
            super.setWebChromeClient(defaultWebChromeClient);
        } else {
            super.setWebChromeClient(client);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // A non-null client replaces defaultWebViewClient, so the intercept chain, UrlInterceptor
        // and the page-finished handling above no longer run.
        if (client == null) {
            super.setWebViewClient(defaultWebViewClient);
        } else {
            super.setWebViewClient(client);
        }
    }

    /**
     * 页面加载完成后注入 JS
     */
    private void injectPageScripts(WebView view, String url) {
        // Calls setVoteConfig only when the host is a BaseWebActivity.
        if (activity != null&&activity instanceof  BaseWebActivity){
            ((BaseWebActivity) activity).setVoteConfig();
        }
        //根据存储的数据进行字体调整
        view.loadUrl("javascript:fontZoom(" + UserManager.getInstance().getmFont() + ")");

        // These javascript: calls rely on the page defining fontZoom and stopAllMediaplay. They go
        // through this class's loadUrl but never change loadedUrl.
        view.loadUrl("javascript:stopAllMediaplay()");

        // Hides the first element with class ad-footer.
        String js = "JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();";
        view.loadUrl(js);
    }



    /**
     * 始终返回 false
     */
    @Override
    public boolean canGoBack() {
        // Reports no history to callers that check before going back. goBack can still be called
        // directly.
        return false;
    }

    /**
     * 重载goBack事件
     */
    @Override
    public void goBack() {
        goingBack = true;
        super.goBack();
    }

    /**
     * Lazily builds one shared view on the application context. It is created under the class lock
     * and has no activity until init() is called on it.
     */
    public static DefineWebView getInstance() {
        synchronized (DefineWebView.class) {
            if (instance == null) {
                instance = new DefineWebView(AheadNews2Application.getInstance());
            }
        }
        return instance;
    }

    /**
     * 页面载入和离开相关监听
     */
    public interface PageEventListener {

        /**
         * 在 WebViewClient 的 shouldOverrideUrlLoading 中调用
         *
         * @param view 操作的WebView
         * @param url  加载的链接地址
         * @return 返回 true 表示已处理，不再继续
         */
        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * 在 WebViewClient 的 onPageFinished 中调用
         *
         * @param view 操作的WebView
         * @param url  当前页面的url地址
         */
        void onPageFinished(WebView view, String url);
    }

    /**
     * WebChromeClient 文件选择的回调
     */
    public interface FileChooserListener {

        /**
         * 网页请求选择文件时调用
         *
         * @param uploadFile       单个文件的回调
         * @param filePathCallback 多个文件的回调
         * @param acceptType       接受的文件类型
         */
        void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> filePathCallback,
                           String acceptType);
    }
}
