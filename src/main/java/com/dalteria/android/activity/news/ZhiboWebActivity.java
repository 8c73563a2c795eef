/*
 * Shows an article page in a web view and links it to native actions: back navigation, sharing,
 * commenting and collecting (favoriting). onCreate reads the article from the intent and derives a
 * share link without the query string. It then appends the session token to the load URL and loads
 * the page only when the network is available. Each onResume fetches the article detail again; the
 * returned Article is kept in result, which sets the collect icon tint and feeds the share dialog,
 * comment and collect requests. A WebViewClient field maps custom-scheme URLs to native screens,
 * and an inner chrome client sends file-pick requests to a FileChooser.
 */
package com.dalteria.android.activity.news;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.activity.other.Video;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WlwzWebActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.AnalyticsTracker;
import com.dalteria.android.util.FileChooser;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhiboWebActivity extends BaseWebActivity {

    /**
     * Time of the last video-screen launch, used to ignore media-player links that arrive within
     * 2000 ms of it.
     */
    private long m_intentTime = 0;
    /**
     * Image URLs from the latest load-images link; the show-image link hands this list to the
     * album screen, so it must be filled first.
     */
    private ArrayList<String> albumPics = new ArrayList<String>();

    private ImageView back;
    private ImageView collect;
    /**
     * Server copy of the article from getNewsDetailMsg; null until the first successful fetch, and
     * the share, collect and comment paths read from it.
     */
    private Article result;

    /**
     * linkURL with any query string cut off; used as the share link.
     */
    private String fine_Url;
    /**
     * Created for each file-pick request in FileChooserClient; receives the forwarded permission
     * and activity results.
     */
    private FileChooser uploadWebImage;
    /**
     * Accept type of the latest file-pick request; after permission is granted, it decides between
     * the video and image chooser.
     */
    private String h5acceptType;
    /**
     * 1 when the article is collected, 0 when not; set by the detail fetch and by the collect and
     * cancel responses, and it decides which request the collect button sends.
     */
    private int IsCollected;
    private boolean isConnectNet;
    private String strToken;
    /**
     * Starts empty so the '?' checks in link and initWebView still work when no article is passed;
     * initWebView later appends the Token parameter.
     */
    private String linkURL = "";
    private Long column_getId;
    private String column_name;
    private Article mArticle;
    /**
     * Text of the last comment entered; read by postSubmitLayCommentMsg and by clickComment for
     * analytics.
     */
    private String editContent;
    private ImageView mComment;
    /**
     * The share fields start from the intent's article and are replaced when the page sends a
     * setpageshare link; the openpageshare link reads them.
     */
    private String shareName;
    private String shareDescription;
    private String shareImageurl;
    private String shareUrl;
    private UMShareAPI mShareAPI = null;
    private ImageView share;
    private FileChooserClient chromeClient;
    private Dialog dialogShare;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this call comes before the
        // layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.zhibo_detail_layout);
        // Released in onDestroy; activity results are forwarded to it in onActivityResult.
        mShareAPI = UMShareAPI.get(this);
        initStatueBarColor(R.id.top_view, themeColor, true, 0.2f);
        strToken = UserManager.getInstance().getSessionId();
        // Checked only once; initWebView uses it to decide whether the page is loaded at all.
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        // initView must run before initWebView because it assigns mWebView and linkURL.
        initView();
        initWebView();
    }


    private void initView() {
        column_name = getIntent().getStringExtra("INTENT_COLUMN_NAME");
        mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
        column_getId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
        LogUtil.i("WebViewFragment", "zhibowebactivity--column_getId=" + column_getId);
        back = (ImageView) findViewById(R.id.back_zhibo);
        back.setOnClickListener(clickListener);
        share = (ImageView) findViewById(R.id.share_zhibo);
        share.setOnClickListener(clickListener);
        mWebView = (DefineWebView) findViewById(R.id.webview_zhibo);
        mComment = (ImageView) findViewById(R.id.comment_zhibo);
        mComment.setOnClickListener(clickListener);
        collect = (ImageView) findViewById(R.id.collect_zhibo);
        collect.setOnClickListener(clickListener);
        link();
    }

    private void link() {
        if (mArticle != null) {
            linkURL = mArticle.getUrl();
            shareName = mArticle.getTitle();
            shareImageurl = mArticle.getImgSrc();
            shareDescription = mArticle.getDescription();
            mWebView.setArticle(mArticle);
        }


        if (linkURL.contains("?")) {
            int index = linkURL.indexOf("?");
            fine_Url = linkURL.substring(0, index);
        } else {
            fine_Url = linkURL;
        }
        if (mArticle != null) {
            shareUrl = fine_Url;
            mWebView.setArticalUrl(shareUrl);
        }

    }


    /**
     * Routes navigations by URL prefix. Returning true stops the web view from loading the URL.
     * Every branch does this except an http link with an unknown hit-test type, where false lets
     * the view load it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        // This prefix is compared with the lower-cased URL, so it must stay lower case;
        // showImagePrefix is matched case-sensitively against the raw URL.
        private String loadImagesPrefix = "aheading://loadimages/";
        private String showImagePrefix = "aheading://ShowImage/";


        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, calls the page's stopAllMediaplay script function and then
            // applies the vote settings again.
            mWebView.loadUrl("javascript:stopAllMediaplay()");
            setVoteConfig();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String inUrl = url;

            if (url.startsWith("aheading://mediaPlayer/")) {
                String mediaPlayUrl = inUrl.substring(new String("aheading://mediaPlayer/").length());
                // 2 秒内不重复打开播放页
                if ((System.currentTimeMillis() - m_intentTime) > 2000) {
                    // The time is recorded only when a launch happens, so the 2000 ms window
                    // counts from the last launch, not from the last link.
                    m_intentTime = System.currentTimeMillis();
                    Intent videoIntent = new Intent(ZhiboWebActivity.this, Video.class);
                    videoIntent.putExtra("video_url", mediaPlayUrl);
                    videoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(videoIntent);
                }

            } else if (url.toLowerCase().startsWith(loadImagesPrefix)) {
                // The tail is taken from the original-case URL and split on commas; for example,
                // ".../a.jpg,b.jpg" gives two entries. The list is replaced, not added to.
                String imageUrl = inUrl.substring(loadImagesPrefix.length(), inUrl.length());
                String[] temps = imageUrl.split(",");
                albumPics.clear();
                for (int i = 0; i < temps.length; i++) {
                    albumPics.add(temps[i]);
                }
            } else if (url.startsWith(showImagePrefix)) {
                // The tail must be an integer; for example, ".../ShowImage/2" opens the album at
                // index 2. A non-numeric tail throws NumberFormatException.
                int index = Integer.parseInt(inUrl.substring(showImagePrefix.length(), inUrl.length()));
                Intent intent = new Intent(ZhiboWebActivity.this, AlbumActivity.class);
                intent.putExtra("EXTRA_ALBUM_INDEX", index);
                intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
                startActivity(intent);
            } else if (url.contains("aheading://NeedBindUid")) {
                TempUserDialog tempUserDialog = new TempUserDialog(ZhiboWebActivity.this);
                tempUserDialog.showDialog();

            } else if (url.startsWith("http://vote/")) {
                // Vote links only apply the vote settings again, and only when isLogin returns
                // true.
                if (isLogin()) {

                    setVoteConfig();
                }

            } else if (url.startsWith("aheading://StartUp/DLD")) {
                Intent intent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                intent.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
                ZhiboWebActivity.this.startActivity(intent);
                // The empty catch lets the launch of the external URI fail, for example when no
                // app handles it, without crashing after the download page has opened.
                try {
                    Intent intentTianQue = new Intent();
                    intentTianQue.setData(Uri.parse("tianque://linkage"));
                    startActivity(intentTianQue);
                } catch (Exception e) {
                }
            } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                String param = "";
                // Only the part after the first '?' is parsed; without a '?', param stays empty.
                if (url.contains("?")) {
                    int index = url.indexOf("?");
                    param = url.substring(index + 1, url.length());

                }
                LogUtil.d("setpageshare", param);
                // These values overwrite the article-based share fields, and the next
                // openpageshare link uses them.
                shareName = MiscUtils.getQueryParam(param, "Title");
                shareDescription = MiscUtils.getQueryParam(param, "Description");
                shareImageurl = MiscUtils.getQueryParam(param, "ImageUrl");
                shareUrl = MiscUtils.getQueryParam(param, "HttpUrl");
                LogUtil.d("setpageshare", shareName + "----" + shareDescription + "----" + shareImageurl + "----" + shareUrl);

                return true;
            } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {

                // Sharing waits for the fetched article, whose type value and id are passed along
                // with the page-supplied share fields.
                if (result != null) {
                    MiscUtils.share(ZhiboWebActivity.this, url, shareDescription, shareName, shareUrl, shareImageurl, result.getTypeValue(), String.valueOf(result.getId()));
                }
            } else {


                // Full-screen links open in WlwzWebActivity, and this view does not navigate.
                if (url.contains("isfullscreen=true")) {
                    Intent intent = new Intent(ZhiboWebActivity.this, WlwzWebActivity.class);
                    Bundle bBundle = new Bundle();
                    bBundle.putString("WLWZ_URL", url);
                    intent.putExtras(bBundle);
                    ZhiboWebActivity.this.startActivity(intent);

                } else {
                    // Any non-http scheme not matched above is dropped without loading.
                    if (!url.startsWith("http")) {
                        return true;
                    }
                    // An unknown hit type means no element was under the last touch, as with a
                    // script or redirect navigation; such URLs load in this view, while tapped
                    // links open in a new DefaultWeb screen.
                    WebView.HitTestResult urlilk = view.getHitTestResult();
                    int type = urlilk.getType();
                    if (urlilk == null || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    } else {
                        Intent intent = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                        return true;
                    }


                }
            }


            // Every branch that reaches here consumes the URL.
            return true;
        }

    };

    /**
     * Parses the string form of the SDK level; returns 0 if it cannot be parsed.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;

        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener serves the toolbar buttons and the share-dialog rows and dispatches on the view
     * id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_zhibo:
                    // Back first steps through the web history and finishes the screen only when
                    // no history remains.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    break;
                case R.id.comment_zhibo:
                    if (isLogin()) {
                        View parent = findViewById(R.id.zhibo_parent);
                        showPop(parent);
                    }
                    break;
                case R.id.collect_zhibo:
                    if (isLogin()) {
                        // The current collected flag decides between a cancel request and a
                        // collect request.
                        if (IsCollected == 1) {
                            postCancelCollectReq(result);
                        } else {
                            postCollectNewsReq();

                        }
                    }

                    break;
                case R.id.hweixin_click:
                    // Each share row closes the dialog and then shares result's title, description
                    // and image with fine_Url as the link. These rows exist only after showDialog,
                    // which requires result.
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToWeChat();
                    break;
                case R.id.hweixin_penyou:
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToWeChatMoments();
                    break;
                case R.id.hqq_haoyou:
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToQQ();
                    break;
                case R.id.hkongjian_qq:
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToQZone();
                    break;
                case R.id.videosend_comments:
                    // Empty text shows a toast instead of sending a request.
                    if (TextUtils.isEmpty(editContent)) {
                        ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                    } else {
                        postSubmitLayCommentMsg();
                    }
                    break;
                case R.id.share_zhibo:
                    showDialog();
                    break;
                case R.id.hsina_weibo:
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToWeibo();
                    break;
                case R.id.shut_quit:
                    dialogShare.dismiss();
                    break;

                case R.id.hdingding:
                    dialogShare.dismiss();
                    new ShareHelper(ZhiboWebActivity.this, result.getDescription(), result.getTitle(), fine_Url, result.getImgSrc(), result.getTypeValue(), String.valueOf(result.getId())).shareToDingTalk();
                    break;

            }
        }
    };


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.init(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.requestFocus();
        // Adds the token with '&' or '?' depending on whether a query exists; for example,
        // "a.html?id=5" becomes "a.html?id=5&Token=<session>". fine_Url was cut earlier, so the
        // share link never carries the token.
        if (linkURL.contains("?")) {
            linkURL = linkURL + "&Token=" + UserManager.getInstance().getSessionId();
        } else {
            linkURL = linkURL + "?Token=" + UserManager.getInstance().getSessionId();
        }
        // When offline, the page is not loaded and only a toast is shown; nothing in this method
        // retries the load.
        if (isConnectNet) {
            mWebView.loadUrl(linkURL);
        } else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }

        // Page-start analytics use the tokenized URL, while page-end analytics in onDestroy use
        // result's URL.
        AnalyticsTracker.getInstance().onPageStart(this,linkURL,""+mArticle.getId());
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (h5acceptType) {
                    case "video/*":
                        uploadWebImage.chooseVideo();
                        break;
                    case "image/*":
                    default:
                        uploadWebImage.chooseImage();
                        break;
                }

            } else {
                //用户拒绝了该权限
                ToastUtil.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Public entry point that sends a collect request when isLogin returns true.
     */
    public void collection() {
        if (isLogin()) {
            postCollectNewsReq();
        }
    }

    private void postCollectNewsReq() {
        // Without a fetched article, no request is sent.
        if (result == null) {
            return;
        }
        Map<String, Object> collectParams = new HashMap<>();
        collectParams.put("TypeValue", result.getTypeValue());
        collectParams.put("TypeIndex", mArticle.getId());
        collectParams.put("UserIdx", UserManager.getInstance().getUserId());
        collectParams.put("Token", UserManager.getInstance().getSessionId());
        collectParams.put("DeviceKey", MiscUtils.getDeviceId(this));

        RequestManager.getInstance(this).getApiService()
                .submitCollect("https://cms.example/api/Article/PostCollection", collectParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult result) {

                        // A true result marks the article as collected and tints the icon with the
                        // theme color; a non-empty server message is shown in every case.
                        if (result != null) {
                            if (result.getResult()) {
                                IsCollected = 1;
                                collect.setColorFilter(Color.parseColor(themeColor));
                            }
                            if (result.getMessage() != null && result.getMessage().length() > 0) {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isGetCacheError) throws Exception {
                        ToastUtil.makeText(ZhiboWebActivity.this, R.string.collection_failure).show();
                    }
                }));
    }


    /**
     * Builds the share dialog as a full-width panel with the content's height; it returns early
     * until result is fetched, so the share rows never see a null article.
     */
    public void showDialog() {
        if (result == null) {
            return;
        }
        // Share analytics are recorded when the dialog opens, before any target is chosen.
        AnalyticsTracker.getInstance().onShare(this,linkURL,""+result.getId());
        View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialogShare.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        // The close button and every share row use clickListener, which dismisses dialogShare
        // before acting.
        ImageView shut = (ImageView) dialogShare.findViewById(R.id.shut_quit);
        shut.setOnClickListener(clickListener);
        RelativeLayout mWinXin = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_click);
        RelativeLayout mWinXinpeng = (RelativeLayout) dialogShare.findViewById(R.id.hweixin_penyou);
        RelativeLayout mqq = (RelativeLayout) dialogShare.findViewById(R.id.hqq_haoyou);
        RelativeLayout mkongjian = (RelativeLayout) dialogShare.findViewById(R.id.hkongjian_qq);
        RelativeLayout msina = (RelativeLayout) dialogShare.findViewById(R.id.hsina_weibo);
        RelativeLayout mDingding = (RelativeLayout) dialogShare.findViewById(R.id.hdingding);
        mWinXin.setOnClickListener(clickListener);
        mWinXinpeng.setOnClickListener(clickListener);
        mqq.setOnClickListener(clickListener);
        mkongjian.setOnClickListener(clickListener);
        msina.setOnClickListener(clickListener);
        mDingding.setOnClickListener(clickListener);
    }

    /**
     * The dialog callback stores the text in editContent, checks login again and rejects empty
     * text with a toast before submitting.
     */
    public void showPop(View parent) {
        new CommentDialog.Builder(this).setTitle(R.string.comment).setCommentCallback(new CommentDialog.CommentCallback() {
            @Override
            public void onComment(String content) {
                boolean islogin = isLogin();
                editContent = content;
                if (islogin) {
                    if (TextUtils.isEmpty(editContent)) {
                        ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                    } else {
                        postSubmitLayCommentMsg();
                    }
                }
            }
        }).create(this).show();
    }

    /**
     * Builds the comment request from mArticle's id, used for both idx and ArticleId, and from
     * result's type value, so both must be set. The title is empty, and the flow and floor indexes
     * are 0.
     */
    private void postSubmitLayCommentMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("idx", mArticle.getId());
        params.put("Title", "");
        params.put("Detail", editContent);
        params.put("U_Id", (int) UserManager.getInstance().getUserId());
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Nid", "8908");
        params.put("ArticleId", mArticle.getId());
        params.put("FlowIdx", 0);
        params.put("FloorIdx", 0);
        params.put("TypeValue", "" + result.getTypeValue());
        RequestManager.getInstance(this).getApiService()
                .submitNewsComment("https://cms.example/api/Article/Comment", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult result) {

                        if (result != null) {
                            // The server result is compared as the string "true".
                            if ("true".equals(result.getResult())) {
                                clickComment();
                                // A positive points value shows the points toast; otherwise the
                                // server message is shown.
                                if (result.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(ZhiboWebActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), result.getIntegral()).show();
                                } else {
                                    ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                                }
                            } else {
                                ToastUtil.makeText(ZhiboWebActivity.this, result.getMessage()).show();
                            }

                        } else {
                            ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isGetCacheError) throws Exception {
                        ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                    }
                }));
    }

    /**
     * Reports the comment to analytics with the link, the comment text and the fetched article's
     * id.
     */
    public void clickComment() {
        AnalyticsTracker.getInstance().onComment(this, linkURL, editContent, "" + result.getId());
    }


    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Fetches the detail on every resume, so result and the collect state are refreshed each
        // time the screen returns to the front.
        getNewsDetailMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the page and child views before destroy, then releases the share API. The
        // page-end event is sent only if an article was fetched.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mShareAPI.release();
        if (result != null) {
            AnalyticsTracker.getInstance().onPageEnd(this,result.getUrl(),""+result.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 101 with result code 6 applies the vote settings again. Every result is
        // then also forwarded to the share API and, if a file pick was started, to the
        // FileChooser.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, intent);

        if (uploadWebImage != null) {
            uploadWebImage.onActivityResult(requestCode, resultCode, intent);
        }
    }


    private void getNewsDetailMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("NewsPaperGroupIdx", "8908");
        params.put("Token", UserManager.getInstance().getSessionId() + "");
        // The article id is cast to int for the request.
        params.put("Id", (int) mArticle.getId());
        RequestManager.getInstance(this).getApiService()
                .getArticle("https://cms.example/api/Article/GetArticle/", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<Article>() {
                    @Override
                    public void onSuccess(Article article) {
                        // Stores the article in the web view and in result. Collected value 1
                        // tints the icon, 0 clears it, and any other value leaves it unchanged.
                        if (article != null) {
                            mWebView.setArticle(article);
                            result = article;
                            IsCollected = article.getIsCollected();
                            if (IsCollected == 1) {
                                collect.setColorFilter(Color.parseColor(themeColor));
                            }
                            if (IsCollected == 0) {
                                collect.clearColorFilter();
                            }

                        }
                    }

                    // Failures are ignored, so result keeps its earlier value, which is null
                    // before the first success.
                    @Override
                    protected void onFailure(Throwable e, boolean isGetCacheError) throws Exception {
                    }

                }));

    }

    /**
     * Sends the cancel request with the given article's type value and id. Success sets the flag
     * to 0 and clears the tint, and the server message is shown whether or not it succeeds.
     */
    private void postCancelCollectReq(Article result) {
        Map<String, Object> collectParams = new HashMap<>();
        collectParams.put("TypeValue", result.getTypeValue());
        collectParams.put("TypeIndex", result.getId());
        collectParams.put("UserIdx", UserManager.getInstance().getUserId());
        collectParams.put("Token", UserManager.getInstance().getSessionId());
        collectParams.put("DeviceKey", MiscUtils.getDeviceId(this));
        RequestManager.getInstance(this).getApiService()
                .submitCollect("https://cms.example/api/Article/DeleteCollection", collectParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult data) {

                        if (data != null) {
                            if (data.getResult()) {
                                IsCollected = 0;
                                collect.clearColorFilter();
                                ToastUtil.makeText(ZhiboWebActivity.this, data.getMessage()).show();
                            } else {
                                ToastUtil.makeText(ZhiboWebActivity.this, data.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isGetCacheError) throws Exception {
                        ToastUtil.makeText(ZhiboWebActivity.this, R.string.err_service).show();
                    }
                }));
    }


    /**
     * Chrome client that sends the page's file-input requests to a FileChooser, covering both the
     * single-URI and URI-array callback styles.
     */
    public class FileChooserClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // 记录接受的类型，并按类型打开图片或视频选择
        public void uploadFile(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbacklL, String acceptType) {
            // Stored so onRequestPermissionsResult can open the matching chooser after permission
            // is granted.
            h5acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                uploadWebImage = new FileChooser(ZhiboWebActivity.this, true);
            } else {
                uploadWebImage = new FileChooser(ZhiboWebActivity.this, false);
            }

            // One of the two callbacks is null depending on which entry point was used.
            uploadWebImage.open(filePathCallback, filePathCallbacklL);
        }

        public void uploadFile(ValueCallback<Uri> filePathCallback) {
            // Passes an empty accept type, so this overload always picks images.
            uploadFile(filePathCallback, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            uploadFile(uploadFile, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackLL, FileChooserParams fileChooserParams) {
            String s[] = fileChooserParams.getAcceptTypes();
            uploadFile(null, filePathCallbackLL, s[0]);
            return true;
        }
    }
}
