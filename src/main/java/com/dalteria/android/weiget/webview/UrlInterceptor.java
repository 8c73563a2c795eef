package com.dalteria.android.weiget.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.mine.ShangChenbiActivity;
import com.dalteria.android.activity.other.AlbumActivity;
import com.dalteria.android.activity.other.Video;
import com.dalteria.android.activity.other.YuQingDetailActivity;
import com.dalteria.android.activity.shop.MyMapActivity;
import com.dalteria.android.activity.shop.ReOrderActivity;
import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.activity.web.WebviewNewspaper;
import com.dalteria.android.activity.web.WlwzWebActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * webview拦截跳转页面的所有url的处理类
 */

public class UrlInterceptor {

    protected static final String LOG_TAG = "WebInterceptBean";

    /**
     * Starts as an empty Article so that the getTypeValue and getId calls in the share code and
     * the getUrl call in the #IsLogin check have an object to read before setArticle is called.
     */
    private Article article = new Article();

    private String title;
    private String description; // 描述;
    private String imageUrl;
    private String linkUrl;

    /**
     * Reassigned on each showShareDialog call; the dialog's click listeners dismiss it through
     * this field.
     */
    private Dialog shareDialog;
    private Activity activity;


    /**
     * Time in milliseconds of the last video launch, used to drop repeated mediaPlayer URLs that
     * arrive within two seconds of it.
     */
    private long lastPlayTime = 0;// 用于视频跳转优化

    private ArrayList<String> imageUrls = new ArrayList<>();

    public UrlInterceptor(Activity activity) {
        this.activity = activity;
    }

    /**
     * May stay null; every use below checks for null first, so a host without a listener simply
     * gets no callback.
     */
    private WebInterceptAdapter listener;

    public void setListener(WebInterceptAdapter listener) {
        this.listener = listener;
    }

    /**
     * Copies the article's title, description, image and link into the share fields, replacing any
     * values set earlier by setpageshare.
     */
    public void setArticle(Article article) {
        this.article = article;
        title = article.getTitle();
        description = article.getDescription();
        imageUrl = article.getImgSrc();
        linkUrl = article.getUrl();
    }

    /**
     * Returns true once the URL has been consumed here. It returns false for .apk and .mp4 links
     * (after starting an outside viewer), for most plain http links, and for a map link that fails
     * to parse. Branch order matters because many tests are plain substring checks, and the first
     * match wins.
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url))
            return false;

        // Case-insensitive check, so "X.APK" also goes to the system viewer through ACTION_VIEW.
        if (url.toLowerCase().endsWith(".apk")) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(it);
            return false;
        }

        // Only the openpageshare branch assigns and reads this value.
        String type = "";
        if (url.contains("SnapUp") && url.contains("GoodsID")) {
            // When there is no session, ensureLoggedIn starts the login screen and nothing else
            // happens; the branch then falls through to the final return true.
            boolean isLogin = ensureLoggedIn();
            SharedPreferences pre = activity.getSharedPreferences("PrefsFile", 0);
            // IsTemp 0 is treated as a regular account that may order; any other value shows the
            // temporary-user dialog instead.
            int isTemp = pre.getInt("IsTemp", 0);
            if (isLogin) {
                // The goods index is whatever follows the last "=", e.g. "...SnapUp?GoodsID=57"
                // gives "57", which is parsed to 57.
                int l = url.lastIndexOf("=");
                String sguid = url.substring(l + 1, url.length());
                if (isTemp == 0) {
                    Intent i = new Intent(activity, ReOrderActivity.class);
                    int promotionsIdx = Integer.parseInt(sguid);
                    i.putExtra("promotions_Idx", promotionsIdx);
                    activity.startActivity(i);
                } else {
                    new TempUserDialog(activity).showDialog();
                }

            }
        } else if (url.contains("Map") && url.contains("GPS_X") && url.contains("GPS_Y") && url.contains("Name") && url.contains("address")) {
            // Parameters are read by position, not by name, so they must appear in the order X, Y,
            // Name, address. For example, "Map?GPS_X=120.1&GPS_Y=30.2&Name=Shop&address=Road"
            // yields x "120.1" and y "30.2". It also yields name "Shop" and address "Road", where
            // address is everything after the last "=".
            String urlDecode = "";
            try {
                urlDecode = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each step takes the text between the next "=" and the next "&", then continues on
            // the remainder after that "&".
            int xIndexFirst = urlDecode.indexOf("=");
            int xIndexSecond = urlDecode.indexOf("&");
            String x = urlDecode.substring(xIndexFirst + 1, xIndexSecond);
            String restOne = urlDecode.substring(xIndexSecond + 1, urlDecode.length());

            int yIndexFirst = restOne.indexOf("=");
            int yIndexSecond = restOne.indexOf("&");
            String y = restOne.substring(yIndexFirst + 1, yIndexSecond);
            String restTwo = restOne.substring(yIndexSecond + 1, restOne.length());

            int nameIndexFirst = restTwo.indexOf("=");
            int nameIndexSecond = restTwo.indexOf("&");
            String name = restTwo.substring(nameIndexFirst + 1, nameIndexSecond);
            String address = restTwo.substring(restTwo.lastIndexOf("=") + 1, restTwo.length());

            // Only a number parse failure is caught here; in that case no map opens, but true is
            // still returned.
            try {
                Intent i = new Intent(activity, MyMapActivity.class);
                double longitude = Double.parseDouble(x);
                double latitude = Double.parseDouble(y);
                i.putExtra("INTENT_LONGITUDE", longitude);
                i.putExtra("INTENT_LATITUDE", latitude);
                i.putExtra("INTENT_SHOP_NAME", name);
                i.putExtra("INTENT_SHOP_ADDRESS", address);
                activity.startActivity(i);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://www.aheading.com/map")) {
            // Every branch from here on requires that the URL contain none of "Map", "GPS_X" or
            // "GPS_Y". URLs that contain some of these but missed the full map branch above end up
            // in the final else. In this branch, the query is everything after "?", and only the
            // coordinates are read by name through MiscUtils.getQueryParam.
            String urlDecode = "";
            if (url.contains("?")) {
                urlDecode = url.substring(url.indexOf("?") + 1, url.length());
            }
            String x = MiscUtils.getQueryParam(urlDecode, "GPS_X");
            String y = MiscUtils.getQueryParam(urlDecode, "GPS_Y");
            Intent i = new Intent(activity, MyMapActivity.class);
            double longitude = Double.parseDouble(x);
            double latitude = Double.parseDouble(y);
            i.putExtra("INTENT_LONGITUDE", longitude);
            i.putExtra("INTENT_LATITUDE", latitude);
            activity.startActivity(i);
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && (url.toLowerCase().contains("aheading://needlogin") || url.toLowerCase().contains("http://vote/"))) {
            // Inside a BaseWebActivity, a logged-in user triggers the host's needLogin, and a user
            // with no session is sent to the login screen by ensureLoggedIn. Any other host only
            // receives listener.onStop.
            if (activity instanceof BaseWebActivity) {
                if (ensureLoggedIn()) {
                    ((BaseWebActivity) activity).needLogin();
                }
            } else {
                if (listener != null)
                    listener.onStop();
            }

            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://autologin")) {
            // The adapter's page-started callback is reused as the signal for this scheme,
            // carrying the view and the URL.
            if (listener != null)
                listener.onPageStarted(view, url);
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://jumpregister")) {
            // Closes the hosting screen; nothing is opened in its place.
            activity.finish();
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://associateuid")) {
            // The adapter's page-finished callback is reused as the signal for this scheme.
            if (listener != null)
                listener.onPageFinished(view, url);
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://loadimages/")) {
            int index = 22;
            imageUrls.clear();
            String urls = url.substring(index, url.length());
            String[] iurls = urls.split(",");
            for (int i = 0; i < iurls.length; i++) {
                imageUrls.add(iurls[i]);
            }

            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")
                && url.toLowerCase().startsWith("aheading://showimage/")) {
            int index = 21;
            int i = Integer.parseInt(url.substring(index, url.length()));

            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("EXTRA_ALBUM_INDEX", i);
            intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", imageUrls);
            activity.startActivity(intent);
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && (url.startsWith("aheading://NeedBindUid"))) {//需要临时用户绑定uid
            TempUserDialog tempDialog = new TempUserDialog(activity);
            tempDialog.showDialog();
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.startsWith("http://vote/")) {
            // 投票检查是否已登录
            if (activity instanceof BaseWebActivity && ensureLoggedIn()) {
                ((BaseWebActivity) activity).needLogin();
                return true;
            }
            if (listener != null)
                listener.onStop();
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.contains("JumpToIntegralIndex")) {
            // No return here; control falls through to the final return true.
            Intent i = new Intent(activity, ShangChenbiActivity.class);
            activity.startActivity(i);
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.equalsIgnoreCase("http://www.aheading" +
                ".com/")) {
            // An exact, case-insensitive match on the site root is reported through
            // listener.onStart.
            if (listener != null)
                listener.onStart();
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && (url.startsWith("aheading://StartUp/DLD"))) {
            Intent i = new Intent(activity, DefaultWeb.class);
            i.putExtra("INTENT_LINK_URL", "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
            activity.startActivity(i);
            try {
                // If no installed app handles that URI, the exception is swallowed; the download
                // page is already open and true is still returned.
                Intent i2 = new Intent();
                i2.setData(Uri.parse("tianque://linkage"));
                activity.startActivity(i2);

            } catch (Exception e) {

            }

            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.toLowerCase().startsWith("aheading://setpageshare")) {
            // Takes the query after "?" and overwrites all four share fields; a parameter that
            // MiscUtils.getQueryParam does not find replaces the earlier value with whatever that
            // helper returns.
            String urlDecode = "";
            if (url.contains("?")) {
                urlDecode = url.substring(url.indexOf("?") + 1, url.length());
            }

            LogUtil.d(LOG_TAG, "setpageshare  " + urlDecode);
            title = MiscUtils.getQueryParam(urlDecode, "Title");
            description = MiscUtils.getQueryParam(urlDecode, "Description");
            imageUrl = MiscUtils.getQueryParam(urlDecode, "ImageUrl");
            linkUrl = MiscUtils.getQueryParam(urlDecode, "HttpUrl");
            LogUtil.d(LOG_TAG, "setpageshare" + title + "----" + description + "----" + imageUrl + "----" + linkUrl);
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.toLowerCase().startsWith("aheading://openpageshare")) {
            int i = url.lastIndexOf("/");
            type = url.substring(i + 1, url.length());
            ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf(article
                    .getId()));
            switch (type) {
                case "WeChat":
                    shareHelper.shareToWeChat();
                    break;
                case "WeChatMoments":
                    shareHelper.shareToWeChatMoments();
                    break;
                case "QQ":
                    shareHelper.shareToQQ();
                    break;
                case "QQZone":
                    shareHelper.shareToQZone();
                    break;
                case "Weibo":
                    shareHelper.shareToWeibo();
                    break;
                case "DingDing":
                    shareHelper.shareToDingTalk();
                    break;
                default:
                    showShareDialog();
                    break;
            }

            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && url.toLowerCase().startsWith("aheading://addlikecount/")) {
            // The like-count URL is passed on whole through listener.onUrlStarted.
            if (listener != null) {
                listener.onUrlStarted(url);
            }
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y") && (url.indexOf("#IsLogin") != -1) && MiscUtils.isSameOrigin(article.getUrl(), url)) {
            // Runs only when the URL has "#IsLogin" and shares an origin with the current article.
            // It reloads the URL with the user id and session id as UserIdx and UserToken headers.
            // Without a session, the login screen opens and the page is not reloaded.
            if (ensureLoggedIn()) {
                HashMap<String, String> extraHeaders_version1 = new HashMap<String, String>();
                String userTk = String.valueOf(UserManager.getInstance().getUserId());
                String token = String.valueOf(UserManager.getInstance().getSessionId());
                extraHeaders_version1.put("UserIdx", userTk);
                extraHeaders_version1.put("UserToken", token);
                view.loadUrl(url, extraHeaders_version1);
            }
            return true;
        } else if (!url.contains("Map") && !url.contains("GPS_X") && !url.contains("GPS_Y")) {
            if (url.startsWith("aheading://mediaPlayer/")) {
                String preUrl = "aheading://mediaPlayer/";
                int index = preUrl.length();
                String postUrl = url.substring(index);

                // Debounce: a second request 1500 ms after a launch is dropped, while one 2500 ms
                // after it starts the player. Both cases return true.
                if (System.currentTimeMillis() - lastPlayTime > 2 * 1000) {
                    lastPlayTime = System.currentTimeMillis();

                    Intent intent3 = new Intent(activity, Video.class);
                    intent3.putExtra("video_url", postUrl);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent3);
                }

                return true;
            } else {
                // The .apk and .mp4 cases start an outside viewer and return false.
                if (url.endsWith(".apk") || url.endsWith(".APK")) {

                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(it);
                    return false;

                } else if (url.toLowerCase().endsWith(".mp4")) {
                    Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), "video/*");
                    activity.startActivity(i);
                    return false;
                } else if (url.contains("app=qiancheng")) {
                    Intent intent = new Intent(activity, WebviewNewspaper.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("tel:")) {
                    // Dialling is left to the host; tel: URLs then fall through to the final
                    // return true.
                    if (activity instanceof BaseWebActivity) {
                        ((BaseWebActivity) activity).toRequestCall(url);
                    } else {
                        if (listener != null)
                            listener.onUrlFinished(url);
                    }
                } else if (url.contains("isfullscreen=true")) {
                    Intent intent = new Intent(activity, WlwzWebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("WLWZ_URL", url);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    return true;
                } else if (url.startsWith("http")) {
                    // A nonzero hit-test type opens a native or new web screen. Type 0 loads the
                    // URL into this same view instead.
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    int type1 = hitTestResult.getType();
                    if (hitTestResult != null) {
                        if (type1 != 0) {
                            if (url.startsWith("http") && url.contains("/Article/ArticleRead/")) {
                                // Article pages are handed to MiscUtils.handleWebUrl with the
                                // current article id, and its result becomes this method's result.
                                return MiscUtils.handleWebUrl(activity, view, url, (int) article.getId());
                            } else {
                                if (url.toLowerCase().contains("hongyalive")) {
                                    // Opens the detail screen, then falls through to return false.
                                    Intent i = new Intent(activity, YuQingDetailActivity.class);
                                    i.putExtra("YUQING_DETIAL", url);
                                    activity.startActivity(i);
                                } else {
                                    Intent i = new Intent(activity, DefaultWeb.class);
                                    i.putExtra("INTENT_LINK_URL", url);
                                    activity.startActivity(i);
                                    // When the host is itself DefaultWeb, it is finished so that
                                    // the new DefaultWeb replaces it rather than stacking on top
                                    // of it.
                                    if (activity instanceof DefaultWeb) {
                                        activity.finish();
                                    }
                                    return true;
                                }
                            }
                        } else {
                            view.loadUrl(url);
                        }

                    }

                    return false;
                } else {
                    // Any other non-http scheme is swallowed with no action.
                    return true;
                }
            }
        } else {
            // 含有部分地图参数的链接
            String urlDecode = "";
            try {
                // If decoding fails, urlDecode stays empty; the index lookups then throw, and that
                // exception is caught below.
                urlDecode = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Uses the same positional X, Y, Name, address parsing as the full map branch.
                // Here, bad indexes and bad numbers are both caught, and the method returns false
                // instead of opening the map.
                int xIndexFirst = urlDecode.indexOf("=");
                int xIndexSecond = urlDecode.indexOf("&");
                String x = urlDecode.substring(xIndexFirst + 1, xIndexSecond);
                String restOne = urlDecode.substring(xIndexSecond + 1, urlDecode.length());

                int yIndexFirst = restOne.indexOf("=");
                int yIndexSecond = restOne.indexOf("&");
                String y = restOne.substring(yIndexFirst + 1, yIndexSecond);
                String restTwo = restOne.substring(yIndexSecond + 1, restOne.length());

                int nameIndexFirst = restTwo.indexOf("=");
                int nameIndexSecond = restTwo.indexOf("&");
                String name = restTwo.substring(nameIndexFirst + 1, nameIndexSecond);
                String address = restTwo.substring(restTwo.lastIndexOf("=") + 1, restTwo.length());

                Intent i = new Intent(activity, MyMapActivity.class);
                double longitude = Double.parseDouble(x);
                double latitude = Double.parseDouble(y);
                i.putExtra("INTENT_LONGITUDE", longitude);
                i.putExtra("INTENT_LATITUDE", latitude);
                i.putExtra("INTENT_SHOP_NAME", name);
                i.putExtra("INTENT_SHOP_ADDRESS", address);
                activity.startActivity(i);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached by the SnapUp, JumpToIntegralIndex and tel: paths, and after a successful
        // partial-map launch.
        return true;
    }

    /**
     * 分享链接弹出框
     */
    private void showShareDialog() {

        // Builds the share sheet from the fenxiang layout in a dialog styled with
        // transparentFrameWindowStyle.
        LayoutInflater factory = activity.getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.fenxiang, null);

        shareDialog = new Dialog(activity, R.style.transparentFrameWindowStyle);
        shareDialog.setContentView(textEntryView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y equal to the display height, together with full width and wrap-content height,
        // places the sheet across the bottom of the screen.
        wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        shareDialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        shareDialog.setCanceledOnTouchOutside(true);
        // The button lookups below go through the dialog, which has its content view by this
        // point, so each id must exist in the fenxiang layout or the setOnClickListener call
        // fails.
        shareDialog.show();

        ImageView shut_quit = (ImageView) shareDialog.findViewById(R.id.shut_quit);
        shut_quit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                shareDialog.dismiss();
            }
        });

        RelativeLayout hweixin_click = (RelativeLayout) shareDialog.findViewById(R.id.hweixin_click);
        hweixin_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button first dismisses the sheet. It then builds a ShareHelper from the
                // share fields as they are at click time, so a setpageshare that arrives while the
                // sheet is open changes what is shared.
                shareDialog.dismiss();
                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToWeChat();
            }
        });
        RelativeLayout hweixin_penyou = (RelativeLayout) shareDialog.findViewById(R.id.hweixin_penyou);
        hweixin_penyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();

                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToWeChatMoments();
            }
        });

        RelativeLayout hqq_haoyou = (RelativeLayout) shareDialog.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();

                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToQQ();
            }
        });

        RelativeLayout qq_qzone = (RelativeLayout) shareDialog.findViewById(R.id.hkongjian_qq);
        qq_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();

                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToQZone();
            }
        });

        RelativeLayout sina_weibo = (RelativeLayout) shareDialog.findViewById(R.id.hsina_weibo);
        sina_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToWeibo();
            }
        });
        //分享到钉钉
        RelativeLayout dingDing = (RelativeLayout) shareDialog.findViewById(R.id.hdingding);
        dingDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                ShareHelper shareHelper = new ShareHelper(activity, description, title, linkUrl, imageUrl, article.getTypeValue(), String.valueOf
                        (article.getId()));
                shareHelper.shareToDingTalk();
            }
        });

    }

    /**
     * 确保当前用户已登录，若未登录则弹出登录注册界面。
     */
    private boolean ensureLoggedIn() {
        // A null or empty session id counts as logged out. The login screen is started with
        // request code 0 and slide-up animations, and false is returned at once without waiting
        // for the login result.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

}
