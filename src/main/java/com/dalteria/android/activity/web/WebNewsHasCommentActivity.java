/*
 * Shows one news article in a web view, with a native toolbar for writing and listing comments,
 * praising, collecting, sharing and changing the font size. onCreate reads the Article passed in
 * the Intent, themes the toolbar, and loads the article URL with the session token added. Each
 * onResume then fetches the server copy of the article to refresh the praise and collect icons and
 * the count badges. Praise, collect and comment requests run on an IO thread and are handled on
 * the main thread, and on success they fetch the article again. Shared fields such as mArticle,
 * TypeValue, mediaType, zambiaCount and ishasclick carry state between these steps.
 */
package com.dalteria.android.activity.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.bean.news.PraiseJsonResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.AnalyticsTracker;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.BadgeView;
import com.dalteria.android.weiget.SlideSelectView;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.common.SafeClickListener;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.weiget.webview.WebInterceptAdapter;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页咨询主体页面
 *
 */
public class WebNewsHasCommentActivity extends BaseWebActivity {

    protected static final String TAG = "WebNewsHasCommentActivity";
    /**
     * Read once in onCreate; it only decides whether initWebView loads the page or just shows the
     * no-network toast, and is never checked again.
     */
    private boolean isConnectNet;
    /**
     * Labels for the font dialog slider, loaded from R.array.typeface_size each time
     * updateTextSize opens the dialog; slider position i maps to the i-th fontZoom scale in
     * onSelect.
     */
    private String[] textStrings;
    private SlideSelectView slideSelectView;
    private LinearLayout tool_layout;
    private ImageView mBack, mShare, mCollect, mFont, webview_zan, list_webcomment;
    private TextView sendMsg;
    private WebView newWebview;
    private WebInterceptAdapter mWebInterceptEventListener;
    private String linkURL;
    /**
     * Both start as empty Articles so getters work before any data arrives. _Article holds the
     * Intent copy, and mArticle is replaced by the server copy in getNewsDetailMsg; collect,
     * praise and comment requests read mArticle.
     */
    private Article mArticle = new Article(), _Article = new Article();
    private int id;
    // 类型索引
    private String TypeValue;
    /**
     * Set to true once the article counts as praised; while true, the praise button only shows a
     * toast and sends no second request.
     */
    private boolean ishasclick = false;
    private RelativeLayout webviewBar;
    private String fine_Url = "";
    private String mediaType;
    private Dialog dialogShare;
    private UMShareAPI mShareAPI = null;
    private BadgeView badgeZan, badgeComment;
    private int zambiaCount;//文章多少个赞

    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;
    /**
     * Text from the comment dialog, kept in a field so postSubmitCommentReq and its success
     * callback can send and track it.
     */
    String mContent;
    private long mColumnId;
    private String mColumnName;
    private long m_intentTime = 0L;
    private ArrayList<String> albumPics;
    private FileChooser uploadWebImage;
    private String strSession;
    private String h5acceptType;

    /**
     * Only creates the empty list of album pictures; all view and data setup happens in onCreate.
     */
    public WebNewsHasCommentActivity() {
        albumPics = new ArrayList<>();
    }

    /**
     * Stores the listener in this activity's field; the web view's own intercept listener is an
     * anonymous one installed in initWebView.
     */
    public void setWebInterceptEventListener(WebInterceptAdapter mWebInterceptEventListener) {
        this.mWebInterceptEventListener = mWebInterceptEventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView. After that the calls run in
        // a fixed order: initData fills mediaType and _Article, initView reads them and assigns
        // mWebView, and initWebView and registerListener both need mWebView and the toolbar views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_newhascomment);
        mShareAPI = UMShareAPI.get(WebNewsHasCommentActivity.this);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        linkURL = getIntent().getStringExtra("linkURL");
        // linkURL from the Intent is only a fallback; initView overwrites it with the article URL
        // when an Article extra is present.
        initData();
        initView();
        initWebView();
        registerListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Any exception, such as a missing NEWS_DATA_LIST extra, is swallowed. If the extra is
        // missing, _Article is null, the first getter throws, and mArticle stays the empty Article
        // while id stays 0 and TypeValue and mediaType stay null. A null mediaType then selects
        // the light theme.
        try {
            strSession = UserManager.getInstance().getSessionId();
            mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            _Article = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");

            // 类型索引
            TypeValue = _Article.getTypeValue() + "";
            mediaType = _Article.getMediaType() + "";
            // The long id is narrowed to int, and registerListener and the request maps use this
            // int.
            id = (int) (_Article.getId());
            mArticle = _Article;
            articalName = _Article.getTitle();
            articalDescription = _Article.getDescription();
            articalImageurl = _Article.getImgSrc();
            articalUrl = _Article.getUrl();

            AnalyticsTracker.getInstance().trackArticleOpen(this, articalUrl, id + "");
        } catch (Exception e) {
        }

    }

    /**
     * 初始化视图
     */
    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Prefers the article's URL over the "linkURL" extra. One of them must be non-null here,
        // because contains is called on linkURL right after.
        if (_Article != null) {
            linkURL = _Article.getUrl() + "";
        }
        fine_Url = linkURL;
        if (linkURL.contains("?")) {
            // Everything from the first "?" is cut off, so the shared and tracked link has no
            // query parameters.
            int index = linkURL.indexOf("?");
            articalUrl = linkURL.substring(0, index);

        }else {
            articalUrl = linkURL;
        }


        webviewBar = (RelativeLayout) findViewById(R.id.webview_bar);
        tool_layout = (LinearLayout) findViewById(R.id.tool_rllayout);
        View line1 = findViewById(R.id.line1);
        sendMsg = (TextView) findViewById(R.id.shuoliangju);
        RelativeLayout relateveHead = (RelativeLayout) findViewById(R.id.relateve_head);
        mBack = (ImageView) findViewById(R.id.web_news_return);
        mShare = (ImageView) findViewById(R.id.share_btn);
        mCollect = (ImageView) findViewById(R.id.collect_btn);
        mFont = (ImageView) findViewById(R.id.font_btn);
        webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
        list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);
        mWebView = (DefineWebView) findViewById(R.id.web_news);
        // mediaType "3" gives a black toolbar and header with white icons and text. Any other
        // value, including null, gives the white theme with a gray praise icon and a light status
        // bar.
        if ("3".equals(mediaType)) {
            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_000000));
            line1.setVisibility(View.GONE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_000000));
            relateveHead.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_000000));
            sendMsg.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            webview_zan.setImageResource(R.mipmap.icon_comment_zan_white);
            mBack.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mShare.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mFont.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            mCollect.setColorFilter(ContextCompat.getColor(this, R.color.color_ffffff));
            list_webcomment.setColorFilter(ContextCompat.getColor(this, R.color
                    .color_ffffff));
            sendMsg.setBackgroundResource(R.drawable.bg_black);
            initStatueBarColor(R.id.relateve_head, "#000000", false);
        }else {
            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_ffffff));
            line1.setVisibility(View.VISIBLE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_ffffff));
            relateveHead.setBackgroundColor(ContextCompat.getColor(this, R.color
                    .color_ffffff));
            sendMsg.setTextColor(Color.parseColor("#999999"));
            webview_zan.setImageResource(R.mipmap.icon_comment_zan_gray);
            sendMsg.setBackgroundResource(R.drawable.bg_gray);
            initStatueBarColor(R.id.relateve_head, "#ffffff", true, 0.2f);
        }
    }

    private void isSelected(boolean isSelect, TextView view) {
        Drawable drawable = null;
        // The white comment icon is used for the selected state and the normal one otherwise; it
        // is placed as the right-hand compound drawable of the given TextView.
        if (isSelect) {
            drawable = getResources().getDrawable(R.mipmap.pinglun_img_new_white);
        }else {
            drawable = getResources().getDrawable(R.mipmap.pinglun_img_new);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Falls back to an empty token when there is no session, so the URL then ends in "Token=".
        String mySessionID = "";
        if (UserManager.getInstance() != null) {
            if (UserManager.getInstance().getSessionId() != null) {
                mySessionID = UserManager.getInstance().getSessionId();
            }
        }
        mWebView.init(WebNewsHasCommentActivity.this, "appclient NewsPortal ImageSwitcher " +
                "VideoCanFullScreen SetPageShare openpageshare");

        if (linkURL.contains("?")) {
            linkURL += ("&Token=" + mySessionID);
        }else {
            linkURL += ("?Token=" + mySessionID);
        }
        // Without a network at creation time the page is never loaded here; only a toast is shown.
        if (isConnectNet) {
            mWebView.loadUrl(linkURL);
        }else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }

        mWebView
                .setDefaultWebViewClient(true
                );
        mWebView.setWebInterceptEventListener(new WebInterceptAdapter() {

            // For a logged-in user this calls setVoteConfig and then reloads the page.
            @Override
            public void onStop() {
                if (isLogin()) {
                    setVoteConfig();
                    mWebView.reload();
                }
            }

            // Opens the comment list via gotoNewsCommentList, which only continues for a logged-in
            // user.
            @Override
            public void onStart() {
                gotoNewsCommentList();
            }

            @Override
            public void onUrlStarted(String url) {
                if (!isLogin()) {
                    return;
                }

                url = url.toLowerCase();
                int indexOf = url.lastIndexOf("/");
                int jsonXinZan = 0;
                if (indexOf != -1) {
                    try {
                        jsonXinZan = Integer.parseInt(url.substring(indexOf + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);
                ishasclick = true;
                webview_zan.startAnimation(AnimationUtils.loadAnimation
                        (WebNewsHasCommentActivity.this, R.anim.trans_click_a_like_web));
                zambiaCount += jsonXinZan;
                setZanCount(zambiaCount);
            }
        });

        // After each page load this applies the stored font scale, stops any playing media and
        // hides the .ad-footer element through JavaScript. The page must define fontZoom and
        // stopAllMediaplay for the first two calls to take effect.
        mWebView.setWebViewClientAddListener(new DefineWebView.PageEventListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setVoteConfig();
                if (url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();

                    }
                }

                mWebView.loadUrl("javascript:fontZoom(" + UserManager.getInstance().getmFont() +
                        ")");
                mWebView.loadUrl("javascript:stopAllMediaplay()");
                view.loadUrl(
                        "JavaScript:function setTop(){document.querySelector('.ad-footer')" +
                                ".style" + ".display=\"none\";}" + "setTop();");
            }

            @Override
            public boolean shouldOverrideUrl(WebView webView, String s) {
                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return to this screen, so the praise, collect and
        // comment state reflects changes made on other screens such as the comment list.
        super.onResume();
        getNewsDetailMsg(true);
    }

    /**
     * Fetches the server copy of the article. isFirst is true from onResume, so the page is not
     * reloaded. It is false after a praise or a comment, so the web view reloads to show the new
     * state.
     */
    private void getNewsDetailMsg(final boolean isFirst) {
        Map<String, Object> param = new HashMap<>();
        param.put("NewsPaperGroupIdx", "8908");
        param.put("Token", UserManager.getInstance().getSessionId() + "");
        param.put("Id", id);
        RequestManager.getInstance(this).getApiService().getArticle(
                "https://cms.newsportal.example/api/Article/GetArticle/", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new RequestObserver(this, new ResultCallback<Article>() {
            @Override
            public void onSuccess(Article articlem) {
                if (articlem != null) {
                    if (!isFirst) {
                        mWebView.reload();
                    }
                    // Loads the server's URL only when the article from the Intent had no URL.
                    if (mArticle.getUrl() == null || TextUtils.isEmpty(mArticle.getUrl())) {
                        mWebView.loadUrl(articlem.getUrl());
                    }
                    mArticle = articlem;
                    TypeValue = mArticle.getTypeValue() + "";
                    mWebView.setArticle(mArticle);
                    // An IsPraised of 1 turns the icon red and sets ishasclick; otherwise the icon
                    // is reset to match the theme, while ishasclick is left as it was.
                    if (1 == mArticle.getIsPraised()) {// 赞过的
                        ishasclick = true;
                        webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);
                    }else {
                        if ("3".equals(mediaType)) {
                            webview_zan.setImageResource(R.mipmap.icon_comment_zan_white);
                        }else {
                            webview_zan.setImageResource(R.mipmap.icon_comment_zan_gray);
                        }
                    }
                    // An IsCollected of 1 shows a yellow #ffd800 tint; otherwise the theme's tint
                    // is restored (white on black, none on white).
                    if (1 == mArticle.getIsCollected()) {
                        mCollect.setColorFilter(Color.parseColor("#ffd800"));
                    }else {
                        if ("3".equals(mediaType)) {
                            mCollect.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity
                                    .this, R.color.color_ffffff));
                        }else {
                            mCollect.clearColorFilter();
                        }
                    }
                    if (articlem.getZambiaCount() == zambiaCount && articlem.getZambiaCount() > 0
                            && 1 == articlem.getIsPraised()) {
                        ishasclick = true;
                        webview_zan.setImageResource(R.mipmap.icon_comment_zan_red);
                    }
                    // The server count always replaces the local count, including any increments
                    // added by onUrlStarted.
                    zambiaCount = articlem.getZambiaCount();
                    setZanCount(zambiaCount);
                    // The comment badge is created once and reused. It is hidden when the count is
                    // 0, and both checks read the same object because mArticle was just set to
                    // articlem.
                    if (badgeComment == null) {
                        badgeComment = new BadgeView(WebNewsHasCommentActivity.this, list_webcomment);
                    }
                    badgeComment.setTextSize(10);
                    badgeComment.setBadgePosition(2);
                    badgeComment.show();

                    if (mArticle.getCommentCount() != 0) {
                        badgeComment.setText("" + articlem.getCommentCount());
                    }else {

                        badgeComment.setVisibility(View.GONE);
                    }
                    // These fields feed the share dialog, so sharing uses the latest title,
                    // description and image from the server.
                    articalName = articlem.getTitle();
                    articalDescription = articlem.getDescription();
                    articalImageurl = articlem.getImgSrc();

                }
            }

            // A failed fetch changes nothing; icons, badges and counts keep their previous values.
            @Override
            protected void onFailure(Throwable throwable, boolean b) throws Exception {

            }
        }));
    }

    //设置点赞数量显示框
    private void setZanCount(int count) {
        // The praise badge is created on first use and then only updated; it is hidden for a count
        // of 0 or less, so a negative sum from onUrlStarted also hides it.
        if (badgeZan == null) {
            badgeZan = new BadgeView(this, webview_zan);
        }
        badgeZan.setText("" + count);
        badgeZan.setTextSize(10);
        badgeZan.setBadgePosition(2);
        badgeZan.show();
        if (count > 0) {
            badgeZan.setVisibility(View.VISIBLE);
        }else {
            badgeZan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached and its data cleared before destroy() releases it. After this
        // the close event is tracked with the last mArticle known.
        tool_layout.removeView(mWebView);
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mShareAPI.release();
        AnalyticsTracker.getInstance().trackArticleClose(this, mArticle.getUrl(), mArticle
                .getId() + "");

    }

    /**
     * 事件注册
     */
    private void registerListener() {
        // The int id is turned into a String and parsed back, so PinLunID gets the same value; it
        // is 0 if initData failed.
        application.PinLunID = Integer.parseInt(String.valueOf(id));
        // 发表评论
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    showImageDialog();
                }
            }
        });
        // 查看评论
        list_webcomment.setOnClickListener(new OnClickListener() {
            // Opens the comment list without a login check and without the "url" extra, unlike
            // gotoNewsCommentList.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebNewsHasCommentActivity.this,
                        ListCommentActivity.class);
                int articleId = Integer.parseInt(String.valueOf(mArticle
                        .getId()));
                intent.putExtra("Id", articleId);
                intent.putExtra("TypeValue_key", TypeValue);
                startActivity(intent);
            }
        });
        // 点赞
        webview_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    if (ishasclick) {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.have_given_thumbs_up)
                                .show();
                    }else {
                        postPraiseReq();
                    }
                }
            }
        });
        // 返回
        mBack.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Walks back through the web view history first and only closes the activity when
                // there is no earlier page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    mWebView.onPause();
                    finish();
                }
            }
        });
        // 分享
        sharedia();
        // 收藏
        mCollect.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Chooses the request from the collect flag held locally, which both request
                // callbacks update on success, so each click toggles the state.
                if (1 == mArticle.getIsCollected()) {
                    postCancelCollectReq(mArticle);
                }else {
                    collection();
                }
            }
        });
        // 字体设置弹框
        mFont.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextSize();

            }
        });
    }

    /***
     * 调节字体大小
     */
    private void updateTextSize() {
        // Builds a bottom sheet: the window's y is set to the screen height and its width to the
        // full screen, and it closes when touched outside.
        View layout = getLayoutInflater().inflate(R.layout
                .setingphoto_textsizescroll, null);
        final Dialog dialog = new Dialog(WebNewsHasCommentActivity.this,
                R.style.MyDialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        lp.width = LayoutParams.FILL_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        textStrings = getResources().getStringArray(R.array.typeface_size);
        slideSelectView = (SlideSelectView) layout.findViewById(R.id.slideSelectView);
        // Maps the stored scale string to a slider index: "0.8" to 0, "1" to 1, "1.2" to 2, "1.4"
        // to 3, "1.6" to 4, and any other value to 1. getmFont must not return null, because
        // equals is called on it.
        int currentFont = 1;
        if (!UserManager.getInstance().getmFont().equals("0.8")) {
            if (!UserManager.getInstance().getmFont().equals("1")) {
                if (UserManager.getInstance().getmFont().equals("1.2")) {
                    currentFont = 2;
                }else if (UserManager.getInstance().getmFont().equals("1.4")) {
                    currentFont = 3;
                }else if (UserManager.getInstance().getmFont().equals("1.6")) {
                    currentFont = 4;
                }else {
                    currentFont = 1;
                }
            }else {
                currentFont = 1;
            }
        }else {
            currentFont = 0;
        }
        slideSelectView.setCurrentPosition(currentFont);

        ImageView btnPre = (ImageView) layout.findViewById(R.id.btn_pre);
        ImageView btnNext = (ImageView) layout.findViewById(R.id.btn_next);
        btnPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slideSelectView.previous();

            }
        });
        btnNext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                slideSelectView.next();

            }
        });
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        slideSelectView.setString(textStrings);
        slideSelectView.setOnSelectListener(new SlideSelectView.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // Each position applies its scale to the current page through fontZoom and stores
                // it, so onPageFinished applies the same scale to later pages.
                if (position == 0) {
                    mWebView.loadUrl("javascript:fontZoom(0.8)");
                    UserManager.getInstance().setmFont("0.8");
                }else if (position == 1) {
                    mWebView.loadUrl("javascript:fontZoom(1)");
                    UserManager.getInstance().setmFont("1");
                }else if (position == 2) {
                    mWebView.loadUrl("javascript:fontZoom(1.2)");
                    UserManager.getInstance().setmFont("1.2");
                }else if (position == 3) {
                    mWebView.loadUrl("javascript:fontZoom(1.4)");
                    UserManager.getInstance().setmFont("1.4");
                }else if (position == 4) {
                    mWebView.loadUrl("javascript:fontZoom(1.6)");
                    UserManager.getInstance().setmFont("1.6");
                }

            }

        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /***
     * 收藏
     */
    protected void collection() {
        // Sends the collect request only for a logged-in user.
        if (isLogin()) {
            postCollectNewsReq();
        }
    }

    /**
     * 收藏
     */
    private void postCollectNewsReq() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("TypeValue", TypeValue);
        param.put("TypeIndex", mArticle.getId());
        param.put("UserIdx", UserManager.getInstance().getUserId());
        param.put("Token", UserManager.getInstance().getSessionId());
        param.put("DeviceKey", MiscUtils.getDeviceId(this));
        RequestManager.getInstance(this).getApiService().submitCollect(
                "https://cms.newsportal.example/api/Article/PostCollection", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult collectResult) {
                // A null result or an empty message ends handling silently, even if the server
                // reported success. In that case neither the icon nor the local flag changes.
                if (collectResult == null || collectResult.getMessage() == null || collectResult
                        .getMessage().length() <= 0) {
                    return;
                }
                if (!collectResult.getResult()) {
                    ToastUtil.makeText(WebNewsHasCommentActivity.this, collectResult
                            .getMessage()).show();
                    return;
                }

                // On success the local flag is set to 1, so the next click on the collect button
                // sends the cancel request.
                mCollect.setColorFilter(Color.parseColor("#ffd800"));
                mArticle.setIsCollected(1);
                ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.collection_success).show();
            }

            @Override
            protected void onFailure(Throwable throwable, boolean b) throws Exception {
                ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.collection_failure).show();
            }
        }));
    }

    /**
     * 取消收藏
     */
    private void postCancelCollectReq(final Article mArticlem) {
        // Uses the same submitCollect call and parameters as postCollectNewsReq, sent to the
        // DeleteCollection endpoint and taking the type value from the given article, not from
        // TypeValue.
        Map<String, Object> param = new HashMap<>();
        param.put("TypeValue", mArticlem.getTypeValue());
        param.put("TypeIndex", mArticlem.getId());
        param.put("UserIdx", UserManager.getInstance().getUserId());
        param.put("Token", UserManager.getInstance().getSessionId());
        param.put("DeviceKey", MiscUtils.getDeviceId(this));
        RequestManager.getInstance(this).getApiService().submitCollect(
                "https://cms.newsportal.example/api/Article/DeleteCollection", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
            @Override
            public void onSuccess(CollectResult collectResult) {
                // On success the flag drops to 0 and the tint returns to the theme's default. The
                // server message is shown whether or not the request succeeded, and a transport
                // failure shows nothing.
                if (collectResult != null) {
                    if (collectResult.getResult()) {
                        mArticle.setIsCollected(0);
                        if ("3".equals(mediaType)) {
                            mCollect.setColorFilter(ContextCompat.getColor
                                    (WebNewsHasCommentActivity.this, R.color.color_ffffff));
                        }else {
                            mCollect.clearColorFilter();
                        }
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, collectResult
                                .getMessage()).show();
                    }else {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, collectResult
                                .getMessage()).show();
                    }
                }
            }

            @Override
            protected void onFailure(Throwable throwable, boolean b) throws Exception {

            }
        }));
    }

    /**
     * 分享
     */
    public void sharedia() {
        // Only registers the click handler; each click builds a fresh ShareHelper from the current
        // article fields and the query-free link.
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackArticleShare(WebNewsHasCommentActivity.this, articalUrl, mArticle
                        .getId() + "");
                final ShareHelper mShareHelper = new ShareHelper(
                        WebNewsHasCommentActivity.this,
                        articalDescription, articalName, articalUrl, articalImageurl, mArticle
                        .getTypeValue(), mArticle.getId() + "");
                showShareDialog(mShareHelper);
            }
        });
    }

    /**
     * 点赞
     */
    private void postPraiseReq() {
        Map<String, Object> param = new HashMap<>();
        param.put("TypeValue", TypeValue);
        param.put("TypeIndex", mArticle.getId());
        param.put("UserIdx", UserManager.getInstance().getUserId());
        param.put("Token", UserManager.getInstance().getSessionId());
        param.put("DeviceKey", MiscUtils.getDeviceId(this));
        param.put("NewspaperGroupIdx", "8908");
        RequestManager.getInstance(this).getApiService().submitPraise(
                "https://cms.newsportal.example/api/Article/PostArticleZambia", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new RequestObserver(this,
                new ResultCallback<PraiseJsonResult>() {
                    @Override
                    public void onSuccess(PraiseJsonResult result) {
                        // As with collecting, a missing or empty message silently ignores the
                        // response.
                        if (result == null || result.getMessage() == null || result
                                .getMessage().length() <= 0) {
                            return;
                        }
                        if (result.Result) {
                            AnalyticsTracker.getInstance().trackArticlePraise(WebNewsHasCommentActivity.this, mArticle
                                    .getUrl(), mArticle.getId() + "");
                            // A positive integral shows the points toast; otherwise the server
                            // message is shown.
                            if (result.getIntegral() > 0) {
                                ToastUtil.makeIntegralToast(WebNewsHasCommentActivity.this, R.mipmap
                                        .icon_toast_xwdz, getString(R.string.news_highlights),
                                        result.getIntegral()).show();
                            }else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this, result.Message).show();
                            }
                            // The refetch reloads the page and sets ishasclick through IsPraised.
                            // For a mediaType other than "3", the page is reloaded once more here.
                            getNewsDetailMsg(false);
                            if (!"3".equals(mediaType)) {
                                mWebView.reload();
                            }
                        }else {
                            ToastUtil.makeText(WebNewsHasCommentActivity.this, result.Message).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.err_service).show();
                    }
                }));
    }

    /**
     * 跳转到评论列表
     */
    private void gotoNewsCommentList() {
        // Unlike the list button in registerListener, this path requires login and passes the
        // article URL along with the id and TypeValue.
        if (isLogin()) {
            Intent intent = new Intent(WebNewsHasCommentActivity.this, ListCommentActivity.class);
            int articleId = Integer.parseInt(String.valueOf(mArticle.getId()));
            intent.putExtra("Id", articleId);
            LogUtil.d(TAG, "gotoNewsCommentList--mArticle.getId()" + mArticle.getId());
            intent.putExtra("TypeValue_key", TypeValue);
            intent.putExtra("url", mArticle.getUrl());
            startActivity(intent);
        }
    }

    /**
     * 弹出评论输入框
     */
    private void showImageDialog() {
        new CommentDialog.Builder(this).setTitle(R.string.comment)
                .setCommentCallback(new CommentDialog.CommentCallback() {
                    @Override
                    public void onComment(final String content) {
                        // Login is checked again when the text is submitted. Empty or null text
                        // shows a prompt toast and sends nothing.
                        if (isLogin()) {
                            mContent = content;
                            if (mContent != null && mContent.length() > 0) {
                                postSubmitCommentReq();
                            }else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this, WebNewsHasCommentActivity
                                        .this.getResources().getText(R.string.needcentpn) + "")
                                        .show();
                            }
                        }
                    }
                }).create(this).show();
    }

    /**
     * Compresses the bitmap to PNG, which is lossless, so the quality value 60 has no effect. The
     * bitmap can be recycled before toByteArray because the bytes are already in the stream.
     */
    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle)
            bitmap.recycle();
        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 提交评论
     */
    private void postSubmitCommentReq() {
        // Falls back to "4" when TypeValue is null, which happens when initData threw before
        // assigning it.
        String value = TypeValue != null ? TypeValue + "" : String.valueOf(4);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("Title", mArticle.getTitle());
        param.put("Detail", mContent + "");
        param.put("U_Id", UserManager.getInstance().getUserId());
        param.put("Token", UserManager.getInstance().getSessionId());
        param.put("Nid", "8908");
        param.put("ArticleId", mArticle.getId());
        param.put("FlowIdx", 0 + "");
        param.put("FloorIdx", "" + 0);
        param.put("TypeValue", value);
        param.put("idx", mArticle.getId());

        RequestManager.getInstance(this).getApiService().submitNewsComment(
                "https://cms.newsportal.example/api/Article/Comment", param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread
                ()).subscribe(new RequestObserver(this,
                new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult e) {
                        if (e == null) {
                            ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.err_service).show();
                            return;
                        }
                        // The result is compared as the string "true". On success the article is
                        // fetched again with isFirst false, which refreshes the comment badge and
                        // reloads the page.
                        if ("true".equals(e.getResult())) {
                            AnalyticsTracker.getInstance().trackArticleComment(WebNewsHasCommentActivity.this, mArticle
                                            .getUrl(), mContent + "",
                                    mArticle.getId() + "");
                            if (e.getIntegral() > 0) {
                                ToastUtil.makeIntegralToast(WebNewsHasCommentActivity.this, R.mipmap
                                        .icon_toast_fbpl, getString(R.string.post_comment),
                                        e.getIntegral()).show();
                            }else {
                                ToastUtil.makeText(WebNewsHasCommentActivity.this, e.getMessage())
                                        .show();
                            }
                            // 更新评论数
                            getNewsDetailMsg(false);
                        }else {
                            ToastUtil.makeText(WebNewsHasCommentActivity.this, e.getMessage()).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean b) throws Exception {
                        ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string.err_service).show();
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 6 calls setVoteConfig and reloads the page, and request 123456
        // with result 123 just reloads it. All results are then passed to the share API and, when
        // one exists, to the file chooser.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            mWebView.reload();
        }
        if (requestCode == 123456 && resultCode == 123) {
            mWebView.reload();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.captureVideo();
                }else {
                    uploadWebImage.captureImage();
                }
            }else {
                ToastUtil.makeText(WebNewsHasCommentActivity.this, R.string
                        .permission_camera_unusable).show();
            }
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Media on the page is paused through JavaScript before the web view itself is paused.
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
        LogUtil.d("hhhhhhhhhhhhhhhh", "onpause");
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, skipping the web view history that the toolbar back button
        // walks through first.
        finish();
    }
}
