/*
 * Shows one volunteer activity: a WebView loads the link passed in the intent, while a separate
 * detail request decides the bottom bar (claim, in review, or release diary), the collect icon and
 * the share text. The title, detail, topImageUrl and linkUrl fields are shared: the detail
 * response, "setpageshare" links and the page title all write them, and share() reads whatever was
 * written last. The WebView client turns custom links into native actions such as the image album,
 * login, dialing and the map, and it hands the session to same-origin pages through SetConfig.
 * onCreate reads the intent extras before building views and the WebView, and onResume requests
 * the details again on every return.
 */
package com.dalteria.android.activity.volunteer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.activity.shop.MyMapActivity;
import com.dalteria.android.activity.web.WlwzWebActivity;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.bean.volunteer.NewVolunteerDetailBean;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.DensityUtil;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.util.TitleBarUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 志愿者 详情
 * @Description: 志愿者 详情
 *
 */

public class VolunteerDetailsActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "HelpDetailsActivity";
    private WebView webView; //新闻加载控件
    private TextView commentTextView;      //评论布局
    private RelativeLayout commentLayout;  //评论布局
    private TextView signUpView;//马上报名
    private TextView signUpTwoView;
    private RelativeLayout releaseDiaryLayout;
    private LinearLayout collectLayout, noContentLayout;   //收藏布局
    private ImageView collectButton, shareButton; //收藏 ，分享按钮
    /**
     * Set by openChooser and read when the permission for request code 0 is granted, to pick video
     * or image mode.
     */
    private String acceptType;//传递文件接收类型
    /**
     * Holds the text from the comment dialog; postComment reads it as the "Detail" parameter.
     */
    String commentText;  //评论
    private LinearLayout bottomLayout; //底部布局 评论
    private LinearLayout bottomTwoLayout; //底部布局 评论
    private LinearLayout commentBar;
    private RelativeLayout commentLayoutTwo;
    private int commentId;
    /**
     * Passed to PermissionUtil for the dial permission and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 123;
    private ArrayList<String> imageUrls = new ArrayList<>(); //网页 大图展示的集合

    /**
     * The share fields. The detail response fills them first, and a later "setpageshare" link
     * overwrites all four. The page title only fills title while it is null or empty.
     */
    private String topImageUrl, title, detail, linkUrl;  //网页传递过来 的参数  分享时用到
    private SmartRefreshLayout refreshLayout;   //支持上拉下拉加载
    /**
     * Replaced on each successful detail response, with the starting bean used until then. The
     * collect, share and comment code read its data, and collect updates its collect flag in
     * place.
     */
    private NewVolunteerDetailBean detailBean = new NewVolunteerDetailBean();
    ///收藏类型
    private int typeValue = 23;
    //初始化UM 分享
    private UMShareAPI shareApi = null;
    /**
     * 1 means release diary, 2 means in review and 3 means claim. The detail response sets it, and
     * onClick acts only on 1 and 3.
     */
    private int signUpState = 0;
    /**
     * Defaults to 0 when the intent has no "VolunteerId" extra, and that 0 is then sent as the
     * activity id.
     */
    private int volunteerId; //传过来的id
    private WebView auxWebView; //辅助浏览器
    private FileChooser fileChooser; //文件选择
    /**
     * Keeps the whole "tel:" URL, prefix included, so toCall can parse it straight into a dial
     * URI.
     */
    private String callPhoneNumber; //电话号码
    private RelativeLayout rootLayout; //base layout
    private AheadNews2Application application;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_help_details);
        shareApi = UMShareAPI.get(this);
        application = (AheadNews2Application) getApplication();

        initStatueBarColor(R.id.top_view, "#00000000", false);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_All);
        //传递过来的 id
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        //链接地址，分享使用
        linkUrl = getIntent().getStringExtra("mLinkUrl");
        // The order matters: initViews finds the WebView and the bottom views, setupWebView then
        // loads linkUrl, which was read just above, and bindListeners needs the views to exist
        // already.
        initViews();
        initVolunteerId();
        setupWebView();
        bindListeners();
    }

    /**
     * 加载布局
     */
    @SuppressLint({"ResourceAsColor", "WrongViewCast"})
    private void initViews() {
        noContentLayout = (LinearLayout) findViewById(R.id.no_content);
        commentBar = (LinearLayout) findViewById(R.id.ll_comment);
        commentTextView = (TextView) findViewById(R.id.tv_comment);
        commentTextView.setOnClickListener(this);
        signUpView = (TextView) findViewById(R.id.tv_sign_up);
        signUpView.setOnClickListener(this);
        signUpView.setBackgroundColor(Color.parseColor(themeColor));
        signUpTwoView = (TextView) findViewById(R.id.tv_sign_up_two);
        signUpTwoView.setBackgroundColor(Color.parseColor(themeColor));
        releaseDiaryLayout = (RelativeLayout) findViewById(R.id.rl_release_diary);
        releaseDiaryLayout.setOnClickListener(this);
        bottomTwoLayout = (LinearLayout) findViewById(R.id.linear_bottom_two);
        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentLayoutTwo = (RelativeLayout) findViewById(R.id.rl_comment_two);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The added back button moves back through the page history first and finishes the
        // activity only when there is no history left, the same as onBackPressed.
        TitleBarUtil.addBackButton(this, rootLayout, R.mipmap.yanbianback, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    webView.onPause();
                    finish();
                }
            }
        });
        shareButton = (ImageView) findViewById(R.id.share_btn);
        collectButton = (ImageView) findViewById(R.id.collect_btn);
        NetworkUtil.setMargins(this, shareButton, 0, 15, 15, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
        collectLayout = (LinearLayout) findViewById(R.id.linear_collect);
        NetworkUtil.setMargins(this, collectLayout, 0, 15, 56, 0, RelativeLayout.ALIGN_PARENT_RIGHT);
        webView = (WebView) findViewById(R.id.web_news);
        // Only registers the pull-to-refresh listener; nothing is reloaded at this point.
        refresh();
    }

    /**
     * A pull reloads the page and requests the details again. Both the success and failure paths
     * of loadVolunteerDetail call finishRefresh, which stops the spinner.
     */
    public void refresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                webView.reload();
                loadVolunteerDetail();
            }
        });
    }


    /**
     * 处理传递过来的参数
     */
    private void initVolunteerId() {
        //获取到从其他地方传递过来的值
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        if (!TextUtils.isEmpty(volunteerId + "")) {
            loadVolunteerDetail();
        }

    }

    /**
     * * 志愿者  详情  请求
     */
    private void loadVolunteerDetail() {
        // The request carries the session token and the activity id. Its response drives the
        // bottom bar, the collect icon and the share fields.
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("VolunteerActivityId", volunteerId);
        RequestManager.getInstance(this).getApiService().getNewVolunteerDetail("https://cmsapi.example/api/VolunteerActivity/GetVolunteerActivityDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<NewVolunteerDetailBean>() {
                    @Override
                    public void onSuccess(NewVolunteerDetailBean bean) {
                        // Stops the refresh animation with a 100 ms delay before any of the views
                        // change.
                        refreshLayout.finishRefresh(100);
                            if (bean != null) {
                                // Cases: claim not allowed but audited gives the diary (state 1).
                                // Claim not allowed and not audited shows the comment bar and
                                // leaves the state as it was. When claim is allowed and the user
                                // is logged in: under audit gives in review (2), already audited
                                // gives the diary (1), otherwise claim (3). Claim allowed but not
                                // logged in changes no view.
                                if (!bean.getData().isIsCanClaim()) {
                                    if (bean.getData().isIsHasAudited()) {
                                        commentBar.setVisibility(View.INVISIBLE);
                                        bottomLayout.setVisibility(View.VISIBLE);
                                        releaseDiaryLayout.setVisibility(View.GONE);
                                        signUpView.setVisibility(View.VISIBLE);
                                        signUpView.setText(R.string.release_diary);
                                        signUpView.setTextColor(Color.parseColor("#ffffff"));
                                        signUpView.setBackgroundColor(Color.parseColor(themeColor));
                                        signUpState = 1;
                                    } else {
                                        commentBar.setVisibility(View.VISIBLE);
                                        bottomLayout.setVisibility(View.INVISIBLE);
                                        signUpView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (bean.getData().isIsLogin()) {
                                        if (bean.getData().isIsHasAuditing()) {
                                            signUpView.setVisibility(View.VISIBLE);
                                            releaseDiaryLayout.setVisibility(View.GONE);
                                            signUpView.setText(R.string.in_review);
                                            signUpView.setTextColor(0xff999999);
                                            signUpView.setBackgroundResource(R.color.color_efefef);
                                            signUpState = 2;
                                        } else {
                                            if (bean.getData().isIsHasAudited()) {
                                                commentBar.setVisibility(View.INVISIBLE);
                                                bottomLayout.setVisibility(View.VISIBLE);
                                                releaseDiaryLayout.setVisibility(View.GONE);
                                                signUpView.setVisibility(View.VISIBLE);
                                                signUpView.setTextColor(Color.parseColor("#ffffff"));
                                                signUpView.setBackgroundColor(Color.parseColor(themeColor));
                                                signUpView.setText(R.string.release_diary);
                                                signUpState = 1;
                                            } else {
                                                commentBar.setVisibility(View.INVISIBLE);
                                                bottomLayout.setVisibility(View.VISIBLE);
                                                releaseDiaryLayout.setVisibility(View.GONE);
                                                signUpView.setVisibility(View.VISIBLE);
                                                signUpView.setTextColor(Color.parseColor("#ffffff"));
                                                signUpView.setBackgroundColor(Color.parseColor(themeColor));
                                                signUpView.setText(R.string.new_claim_immediately);
                                                signUpState = 3;
                                            }
                                        }
                                    }
                                }
                                // Stored before the icon is set, so the collect click, which reads
                                // isIsCollect, matches the icon shown.
                                detailBean = bean;
                                if (detailBean.getData().isIsCollect()) {
                                    collectButton.setImageResource(R.mipmap.collection_start);
                                } else {
                                    collectButton.setImageResource(R.mipmap.helpcollection);
                                }
                                //获取资讯详情文章标题赋值给title
                                title = bean.getData().getTitle();
                                //获取详情赋值给detail
                                detail = bean.getData().getDetail();
                                //获取top图赋值给TopImageUrl
                                topImageUrl = bean.getData().getTopImageSrc();
                                //若idx=0则显示没有数据
                                if (bean.getData().getIdx() == 0) {
                                    // An idx of 0 means no content: the page, both bottom bars,
                                    // share and collect are hidden and the empty view is shown
                                    // instead.
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.GONE);
                                    commentBar.setVisibility(View.GONE);
                                    bottomTwoLayout.setVisibility(View.GONE);
                                    shareButton.setVisibility(View.GONE);
                                    collectButton.setVisibility(View.GONE);
                                    collectLayout.setVisibility(View.GONE);
                                }

                            } else {

                                // A null response hides the same set of views as the idx == 0
                                // case.
                                noContentLayout.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                bottomLayout.setVisibility(View.GONE);
                                commentBar.setVisibility(View.GONE);
                                bottomTwoLayout.setVisibility(View.GONE);
                                shareButton.setVisibility(View.GONE);
                                collectButton.setVisibility(View.GONE);
                                collectLayout.setVisibility(View.GONE);
                            }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failed request only stops the refresh, so the views keep whatever the
                        // last good response set.
                        refreshLayout.finishRefresh(100);
                    }
                }));
    }

    /**
     * 设置webView进行相关配置
     */

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // 打开js支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//关键点
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放

        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true);

        // Markers appended to the user agent tell the loaded page which app features exist, such
        // as multi-image bars, full-screen video and page sharing.
        String ua = webSettings.getUserAgentString();
        ua = MiscUtils.removeDoubleQ(ua);
        webSettings.setUserAgentString(ua + "qianchen " +
                "Aheading " +
                "ImageSwitcher " +        //告诉web网页需要显示图片多张的底部
                "VideoCanFullScreen " +   //告诉web网页视频可以全屏
                "SetPageShare " +
                "openpageshare"//告诉网页 启用  sharejs
        );
        //加载文章详情链接
        webView.loadUrl(linkUrl);
        // 下载监听
        webView.setDownloadListener(new DownloadListener() {
            // Downloads are not handled in the app; the URL goes to whatever activity handles
            // ACTION_VIEW for it.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        // Returning true means the WebView does not load the URL itself. Every branch below
        // returns true except the final non-http case.
        webView.setWebViewClient(new WebViewClient() {
            // This prefix is matched against the lowercased URL, while the ShowImage prefix below
            // is matched case-sensitively.
            private String loadImagesPrefix = "aheading://loadimages/";
            private String showImagePrefix = "aheading://ShowImage/";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is swallowed, and nothing is loaded.
                if (url == null) {
                    return true;
                }

                if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                    //此方法用来遍历所有的图片数据
                    String[] urls = url.substring(loadImagesPrefix.length(), url.length()).split(",");
                    // The list is cleared first so it only holds the most recent page's images.
                    imageUrls.clear();
                    for (int i = 0; i < urls.length; i++) {
                        imageUrls.add(urls[i]);
                    }
                } else if (url.startsWith(showImagePrefix)) {
                    int currentIndex = Integer.parseInt(url.substring(showImagePrefix.length(), url.length()));
                    Intent intent = new Intent(VolunteerDetailsActivity.this, AlbumActivity.class);
                    intent.putExtra("EXTRA_ALBUM_INDEX", currentIndex);
                    intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
                    startActivity(intent);
                } else if (url.contains("aheading://NeedBindUid")) { //临时用户绑定
                    TempUserDialog tld = new TempUserDialog(VolunteerDetailsActivity.this);
                    tld.showDialog();
                } else if (url.startsWith("http://vote/")) {
                    // When there is no session, checkSessionLogin opens login with request code
                    // 101, and onActivityResult injects the config after a successful login.
                    if (checkSessionLogin()) {
                        injectUserConfig();
                    }
                } else if (url.contains("isfullscreen=true")) {
                    //链接中包含isfullscreen=true时，用全屏网页打开
                    Intent i = new Intent(VolunteerDetailsActivity.this, WlwzWebActivity.class);
                    // The whole URL goes to the full-screen web activity under the "WLWZ_URL" key.
                    Bundle b = new Bundle();
                    b.putString("WLWZ_URL", url);
                    i.putExtras(b);
                    startActivity(i);
                } else if (url.startsWith("aheading://StartUp/DLD")) {
                    Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                    intent.putExtra("mLinkUrl", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
                    startActivity(intent);
                    try {
                        Intent intent2 = new Intent();
                        intent2.setData(Uri.parse("tianque://linkage"));
                        startActivity(intent2);
                    } catch (Exception ignored) {
                    }
                } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {

                    //url: aheading://setpageshare?
                    String param = "";
                    if (url.contains("?")) {
                        param = url.substring(url.indexOf("?") + 1, url.length());  //参数 Title/Description/ImageUrl/HttpUrl
                    }
                    LogUtil.d("setpageshare", param);
                    // All four share fields are overwritten from the query, so the next share()
                    // uses these values instead of the detail response.
                    title = MiscUtils.getQueryParam(param, "Title");
                    detail = MiscUtils.getQueryParam(param, "Description");
                    topImageUrl = MiscUtils.getQueryParam(param, "ImageUrl");
                    linkUrl = MiscUtils.getQueryParam(param, "HttpUrl");
                    LogUtil.d("setpageshare", title + "----" + detail + "----" + topImageUrl + "----" + linkUrl);
                } else if (url.equals("http://www.aheading.com/")) {
                    //此链接不做处理
                } else if (url.toLowerCase().contains("aheading://needlogin") || url.toLowerCase().contains("http://vote/")) {
                    // Sends the user config to the page without first checking the login state.
                    injectUserConfig();
                } else if (url.toLowerCase().startsWith("tel:")) {
                    // PermissionUtil runs onGranted once the dial permission is held. The same
                    // request code leads to toCall through onRequestPermissionsResult.
                    callPhoneNumber = url;
                    PermissionUtil.request(VolunteerDetailsActivity.this, REQUEST_PERMISSION_CALLPHONE,
                            new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    toCall();
                                }
                            }, Manifest.permission.CALL_PHONE);
                } else {
                    // For map links GPS_X is passed as the longitude and GPS_Y as the latitude.
                    // Each must parse as a double, or parseDouble throws.
                    if (url.toLowerCase().startsWith("aheading://www.aheading.com/map")) {
                        String param = "";
                        if (url.contains("?")) {
                            param = url.substring(url.indexOf("?") + 1, url.length());
                        }
                        String gpsX = MiscUtils.getQueryParam(param, "GPS_X");
                        String gpsY = MiscUtils.getQueryParam(param, "GPS_Y");
                        Intent mapIntent = new Intent(VolunteerDetailsActivity.this, MyMapActivity.class);
                        mapIntent.putExtra("INTENT_LONGITUDE", Double.parseDouble(gpsX));
                        mapIntent.putExtra("INTENT_LATITUDE", Double.parseDouble(gpsY));
                        startActivity(mapIntent);
                        return true;
                    } else if (url.contains("GetApplyPersonNoteDetail")) {
                        // Diary detail links open in HeartDetailsActivity, which is given the full
                        // URL.
                        Intent heartDetailsIntent = new Intent(VolunteerDetailsActivity.this, HeartDetailsActivity.class);
                        heartDetailsIntent.putExtra("INTENT_LINK_URL", url);
                        startActivity(heartDetailsIntent);
                    } else if (url.startsWith("http")) {
                        // Taps open a new instance of this activity, so back returns to this page.
                        // Article links are handed to MiscUtils instead.
                        WebView.HitTestResult hr = view.getHitTestResult();
                        //如果是重定向(非用户点击事件),hr为null
                        if (hr == null || hr.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            //此处直接加载网页
                            view.loadUrl(url);
                        } else {
                            //文章详情链接交给 MiscUtils 处理
                            if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                                // The helper's boolean becomes this method's result, so it decides
                                // whether the WebView loads the link.
                                return MiscUtils.handleWebUrl(VolunteerDetailsActivity.this, view, url, 0);
                            }

                            Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                            intent.putExtra("mLinkUrl", url);
                            startActivity(intent);
                        }
                    } else {
                        return false; //非 http 链接交给 WebView 处理
                    }
                }

                // Handled links, including the one that is deliberately ignored, end here, so the
                // WebView never navigates to them.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Compared with the link from the intent rather than the linkUrl field, which
                // setpageshare can change. Only pages with that origin get the user name, session
                // id and device id.
                if (MiscUtils.isSameOrigin(getIntent().getStringExtra("mLinkUrl"), url)) {
                    injectUserConfig();
                }

            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String info) {
                //标题为空时使用网页的标题
                if (title == null || title.length() == 0) {
                    // Used only while nothing else has set a title. A later detail response still
                    // overwrites it.
                    title = info;
                }
            }

            /**
             * 实现选择文件的逻辑
             */
            public void openChooser(ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> filePathCallback, String acceptType) {
                // Stored on the activity so the permission callback can choose video or image
                // after a grant.
                VolunteerDetailsActivity.this.acceptType = acceptType;
                if (acceptType.equals("video/*")) {
                    VolunteerDetailsActivity.this.fileChooser = new FileChooser(VolunteerDetailsActivity.this, true);
                } else {
                    VolunteerDetailsActivity.this.fileChooser = new FileChooser(VolunteerDetailsActivity.this, false);
                }
                // Exactly one of the two callbacks is non-null here, depending on which WebView
                // entry point called.
                VolunteerDetailsActivity.this.fileChooser.open(mUploadMessage, filePathCallback);
            }

            // Single-argument form that passes an empty accept type, which means image mode.
            public void openChooser(ValueCallback<Uri> uploadMsg) {
                openChooser(uploadMsg, null, "");
            }

            // The older file-input entry point, which uses the single-URI callback.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openChooser(uploadMsg, null, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the first accept type is used. Returning true tells the WebView that
                // filePathCallback will receive the result.
                openChooser(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }
        });

    }

    /**
     * 拨打电话
     */

    public void toCall() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(callPhoneNumber));
        startActivity(intent);
    }

    /**
     * wlwzweb 参数 初始化
     */
    private void injectUserConfig() {
        // Calls the page's SetConfig with the user name, session id and device id as JS string
        // literals. Example: the name Li "A" is passed as "Li \"A\"".
        String mUser = UserManager.getInstance().getUserName();
        String session_id = UserManager.getInstance().getSessionId();
        String deviceId = MiscUtils.getDeviceId(this);

        webView.loadUrl("javascript:SetConfig(\"" + escapeJs(mUser)
                + "\",\"" + escapeJs(session_id) + "\",\"" + escapeJs(deviceId) + "\")");
    }

    /**
     * 转义后放入 js 字符串
     */
    private static String escapeJs(String value) {
        // A null value becomes the text null, which the caller wraps in quotes, so the page
        // receives the string "null" and not JS null.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled before the quotes are escaped; in the other order, each
        // backslash added for a quote would be doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 登录
     */
    private boolean checkSessionLogin() {

        // A non-empty session id counts as logged in. Otherwise login is opened for result 101
        // with a slide animation, false is returned, and the caller's action is not retried here.
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
        } else {
            Intent newsIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(newsIntent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The WebView is resumed here after onPause paused it.
        webView.onResume();
        // Runs on every resume, including straight after onCreate, so states changed in the claim
        // or diary screens show on return.
        loadVolunteerDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除表单数据
        webView.clearFormData();
        // The WebView is cleared and detached before destroy(), which must come last because it
        // may not be used afterwards.
        webView.clearView();
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();

        // Releases the share API obtained in onCreate.
        shareApi.release();
    }


    /**
     * 按钮等控件监听:
     */
    private void bindListeners() {
        application.PinLunID = Integer.parseInt(String.valueOf(commentId));
        //  打开评论
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only opens when isLogin() returns true.
                if (isLogin()) {
                    showCommentDialog();
                }
            }
        });
        // 分享按钮
        sharedia();

        // 收藏按钮
        collectLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Chooses remove or add from the collect flag in detailBean, which each successful
                // collect request updates.
                if (detailBean.getData().isIsCollect()) {
                    cancelCollection(detailBean);
                } else {
                    onCollectClick();
                }
            }
        });
    }


    /**
     * 收藏监听器执行过程
     */
    protected void onCollectClick() {
        // The collect request is sent only when isLogin() returns true.
        if (isLogin())
            postCollection();
    }

    /**
     * 收藏
     */
    private void postCollection() {
        // The item is identified by typeValue (23) with the activity idx as a string, together
        // with the user id and device id.
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("TypeValue", typeValue);
        params.put("TypeIndex", String.valueOf(detailBean.getData().getIdx()));
        params.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        params.put("DeviceKey", MiscUtils.getDeviceId(this));

        RequestManager.getInstance(this).getApiService().submitCollect("https://cmsweb.example/api/Article/PostCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult bean) {
                        if (bean != null) {
                            // On success the flag and icon flip, so the next click takes the
                            // remove path. A false result or a failure leaves both unchanged.
                            if (bean.getResult()) {
                                collectButton.setImageResource(R.mipmap.collection_start);
                                detailBean.getData().setIsCollect(true);
                                ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.collection_success).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }

    /**
     * 取消收藏
     */
    private void cancelCollection(NewVolunteerDetailBean volunteerBean) {
        // Same identifying parameters as postCollection, read from the detailBean field.
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("TypeValue", typeValue);
        params.put("TypeIndex", String.valueOf(detailBean.getData().getIdx()));
        params.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        params.put("DeviceKey", MiscUtils.getDeviceId(this));

        RequestManager.getInstance(this).getApiService().submitCollectRemove("https://cmsweb.example/api/Article/DeleteCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult bean) {
                        if (bean != null) {
                            if (bean.getResult()) {
                                // The flag is cleared only on a true result. The server message is
                                // shown either way.
                                detailBean.getData().setIsCollect(false);
                                collectButton.setImageResource(R.mipmap.helpcollection);
                                ToastUtil.makeText(VolunteerDetailsActivity.this, bean.getMessage()).show();
                            } else {
                                ToastUtil.makeText(VolunteerDetailsActivity.this, bean.getMessage()).show();

                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                }));
    }

    /**
     * Only wires the click; the share data is gathered when share() runs.
     */
    public void sharedia() {

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Reads the share fields at click time, so it uses whichever source wrote them last. The idx
     * comes from detailBean's data.
     */
    private void share() {
        LogUtil.d("share", detail + "--" + title + "--" + linkUrl + "--" + topImageUrl + "--" + typeValue + "--" + detailBean.getData().getIdx());
        ShareHelper shareHelper = new ShareHelper(this, detail, title, linkUrl,
                topImageUrl, typeValue, String.valueOf(detailBean.getData().getIdx()));
        showShareDialog(shareHelper);
    }

    /**
     * 发表评论
     */
    private void showCommentDialog() {
        new CommentDialog.Builder(this).
                setTitle(R.string.comment).setCommentCallback(new CommentDialog.CommentCallback() {
                    @Override
                    public void onComment(String comment) {
                        // Login is checked again when the comment is submitted, and an empty
                        // comment only shows a toast.
                        if (isLogin()) {
                            commentText = comment;
                            if (commentText != null && commentText.length() > 0) {
                                postComment();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                            }
                        }
                    }
                }).
                create(this).show();
    }

    /**
     * 发表评论
     */
    private void postComment() {
        // ArticleId and idx both carry the activity idx. Nid, FlowIdx and FloorIdx are sent as
        // fixed strings.
        Map<String, Object> params = new HashMap<>();
        params.put("Title", detailBean.getData().getTitle());
        params.put("Detail", commentText);
        params.put("U_Id", (int) UserManager.getInstance().getUserId());
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Nid", "8908");
        params.put("ArticleId", String.valueOf(detailBean.getData().getIdx()));
        params.put("FlowIdx", "0");
        params.put("FloorIdx", "0");
        params.put("TypeValue", String.valueOf(typeValue));
        params.put("idx", String.valueOf(detailBean.getData().getIdx()));

        RequestManager.getInstance(this).getApiService().submitNewsComment("https://cmsweb.example/api/Article/Comment", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<NewsCommentResult>() {

                    @Override
                    public void onSuccess(NewsCommentResult bean) {
                        if (bean != null) {
                            // The result is compared as the string "true", not as a boolean.
                            if ("true".equals(bean.getResult())) {
                                // On success the page reloads, the server message is shown and the
                                // keyboard is hidden.
                                webView.reload();
                                ToastUtil.makeText(VolunteerDetailsActivity.this, bean.getMessage()).show();
                                hintKeyBoard();
                            } else {
                                ToastUtil.makeText(VolunteerDetailsActivity.this, bean.getMessage()).show();
                            }
                        } else {
                            ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        // A failed request shows the same generic error as a null response.
                        ToastUtil.makeText(VolunteerDetailsActivity.this, R.string.err_service).show();
                    }
                }));

    }

    /**
     * 处理返回结果:
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result 6 after the login started with 101 sends the new session to the page and then
        // reloads it.
        if (requestCode == 101 && resultCode == 6) {
            injectUserConfig();
            webView.reload();
        }

        if (requestCode == 123456 && resultCode == 123) {
            webView.reload();
        }

        // 334 is the code used to start DiaryOfActivity from onClick; a released diary reloads the
        // page.
        if (resultCode == DiaryOfActivity.RESULT_RELEASED && requestCode == 334) {
            webView.reload();
        }

        // Every result is also passed to the share API and the file chooser, which check their own
        // request codes.
        shareApi.onActivityResult(requestCode, resultCode, intent);

        if (fileChooser != null) {
            fileChooser.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the file chooser's permission. A grant opens video or image picking
        // according to the stored acceptType.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (acceptType.equals("video/*"))
                    fileChooser.chooseVideo();
                else
                    fileChooser.chooseImage();
            } else {
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 拨号权限回调
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    ) {
                toCall();
            } else {
                ToastUtil.makeText(this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page's MediaPause function to stop its media before the WebView itself pauses.
        webView.loadUrl("javascript:MediaPause()");
        webView.onPause();
    }

    /**
     * 把返回键传递至WebView
     */
    @Override
    public void onBackPressed() {
        // Back moves through the page history first and finishes only at its start.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.onPause();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.tv_comment:  //  打开评论
                showCommentDialog();
                break;
            case R.id.tv_sign_up:   // 报名
                if (isLogin()) {
                    // State 3 opens the claim screen, and state 1 opens the diary screen for
                    // result 334. Any other state does nothing on tap.
                    if (signUpState == 3) {
                        Intent signUpIntent = new Intent(this, ImmediatelyClaimActivity.class);
                        signUpIntent.putExtra("VolunteerActivityId", volunteerId);
                        startActivity(signUpIntent);
                    } else if (signUpState == 1) {
                        Intent diaryOfIntent = new Intent(this, DiaryOfActivity.class);
                        diaryOfIntent.putExtra("VolunteerActivityId", volunteerId);
                        startActivityForResult(diaryOfIntent, 334);
                    }
                }

                break;
            default:
                break;
        }
    }


}
