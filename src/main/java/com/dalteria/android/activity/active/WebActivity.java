/*
 * Shows an activity page in DefineWebView and adds a back button, a share sheet and a favourite
 * toggle around it. onCreate reads the intent extras, finds the views, and loads the page with
 * user headers. If a session id exists, it then asks the server whether the item is already
 * favourited. Every click goes through onClick: the share button builds a dialog whose six targets
 * call shareOther, and the favourite icon calls collection, which uses isCollection to choose the
 * add or delete request. The success callbacks of the three favourite requests set isCollection
 * and the icon tint together.
 */
package com.dalteria.android.activity.active;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseWebActivity;
import com.dalteria.android.activity.web.WebServiceActivity;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.ShareHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.TempUserDialog;
import com.dalteria.android.weiget.webview.DefineWebView;
import com.dalteria.android.weiget.webview.UrlInterceptListener;
import com.dalteria.android.weiget.webview.WebInterceptBean;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 活动
 */

public class WebActivity extends BaseWebActivity implements View.OnClickListener {
    private static final String TAG = "WebActivity";

    /**
     * Page address read from the "Url" extra, loaded once in initWebView.
     */
    private String Url;
    /**
     * Set equal to Url in initData; used as the shared link and handed to the web view and the
     * sign-up page.
     */
    private String fine_Url;
    private String imageurl;
    private String activityName;
    private String activityDescription;
    private String address;
    /**
     * Read from settings in onCreate; baoMing builds the sign-up link only when this is 0, and any
     * other value shows TempUserDialog instead.
     */
    private int IsTemp; // 0 正常用户 1 临时用户
    /**
     * Item id from the "Id" extra, -1 when absent; sent as TypeIndex in the favourite requests, as
     * VoteTypeId in the sign-up link, and passed to the comment and sign-up screens.
     */
    private int Id;
    private ImageView baoming_back;
    private ImageView baoming_fenxiang;
    /**
     * Share sheet, rebuilt on each HightDialog call; dismissed by its close button, by shareOther,
     * and in onDestroy if still showing.
     */
    private Dialog dialog;
    private Tencent mTencent;
    private QQShare mQQShare = null;
    private FrameLayout titleBg;
    private ImageView collection;
    /**
     * Starts false and changes only in the favourite request callbacks; collection reads it to
     * decide between adding and deleting.
     */
    private boolean isCollection;
    private EditText edit_content;

    /**
     * Checked once in onCreate; when false the page is never loaded and only a toast is shown.
     */
    private boolean isConnectNet;

    private IWXAPI api;//微信
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.baseweb);
        initStatueBarColor(R.id.top_view,"#ffffff",true,0.2f);
        // settings comes from the base class; IsTemp is fixed here for the life of the activity.
        IsTemp = settings.getInt("IsTemp", 0);
        isConnectNet = NetworkUtil.isNetworkAvailable(this);
        // initData has to run first because the load and the intercept listener use Url, Id and
        // the name fields; initViews has to precede initWebView since mWebView is assigned there.
        initData();
        initViews();
        initWebView();
        // The status query is sent only with a non-empty session id; otherwise isCollection stays
        // false and the icon stays untinted.
        if (UserManager.getInstance().getSessionId() != null && UserManager
                .getInstance().getSessionId().length()> 0) {
            IsHasCollectTask();
        }
        // Hands the share data to the web view after init; the type value 12 is the same one sent
        // as TypeValue in the favourite requests.
        mWebView.setArticalDescription(activityDescription);
        mWebView.setArticalUrl(fine_Url);
        mWebView.setArticalImageurl(imageurl);
        mWebView.setId(Id);
        mWebView.setTypeValue(12);
        mWebView.setArticalName(activityName);
        mWebView.setArticalDescription(activityDescription);

    }

    private void initData() {
        api= WXAPIFactory.createWXAPI ( this , "YOUR_WECHAT_APP_ID" ) ;//初始化微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        address = getIntent().getStringExtra("address");
        activityName = getIntent().getStringExtra("ActivityName");
        // The name doubles as the description, so both share texts carry the same string.
        activityDescription=activityName;
        imageurl = getIntent().getStringExtra("Imageurl");
        Url= getIntent().getStringExtra("Url");
        fine_Url= Url;
        Id = getIntent().getIntExtra("Id", -1);
    }

    /**
     * All three title bar views report to this activity, and onClick tells them apart by view id.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(ContextCompat.getColor(this,R.color.color_ffffff));
        baoming_fenxiang = (ImageView) findViewById(R.id.baoming_share);
        baoming_back = (ImageView) findViewById(R.id.baoming_back);
        mWebView = (DefineWebView) findViewById(R.id.addbase_web);
        collection = (ImageView) findViewById(R.id.button_collection);

        baoming_fenxiang.setOnClickListener(this);
        baoming_back.setOnClickListener(this);
        collection.setOnClickListener(this);
    }

    /**
     * 分享弹窗
     */
    private void HightDialog() {
        // Each call creates a new Tencent instance, QQShare and dialog, so repeated taps on share
        // rebuild all of them and overwrite the dialog field.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", WebActivity.this);
        mQQShare = new QQShare(WebActivity.this, mTencent.getQQToken());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.fenxiang, null);
        dialog = new Dialog(WebActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the full display height pushes the window to the bottom edge, where
        // the animation style slides it in.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The close button and all six share targets report to onClick, which maps each id to a
        // share type string.
        ImageView shut_quit = (ImageView) dialog.findViewById(R.id.shut_quit);
        RelativeLayout Hweixin_click = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
        RelativeLayout Hweixin_penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
        RelativeLayout Hqq_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
        RelativeLayout kongjianqq = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
        RelativeLayout Hsina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
        RelativeLayout Hdingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);

        shut_quit.setOnClickListener(this);
        Hweixin_click.setOnClickListener(this);
        Hweixin_penyou.setOnClickListener(this);
        Hqq_haoyou.setOnClickListener(this);
        kongjianqq.setOnClickListener(this);
        Hsina.setOnClickListener(this);
        Hdingding.setOnClickListener(this);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.init(this, "newsclient Vendor VideoCanFullScreen SetPageShare");
        // Headers carry user id and session id as text; with no session, String.valueOf gives the
        // string "null" rather than throwing.
        HashMap<String, String> header = new HashMap<>();
        header.put("UserIdx", String.valueOf(UserManager.getInstance().getUserId()));
        header.put("UserToken", String.valueOf(UserManager.getInstance().getSessionId()));
        header.put("user-agent", "newsclient");
        if (isConnectNet){
            mWebView.loadUrl(Url, header);
        }else {
            ToastUtil.makeText(this, R.string.bad_net).show();
        }

        mWebView.setDefaultWebViewClient(true);
        // The listener sees each URL the page navigates to; returning true marks the URL as
        // handled here, and false leaves it to the web view.
        WebInterceptBean webInterceptBean = new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean onUrlIntercept(WebView view, String url) {

                // Matched case-insensitively on a path fragment, so a link containing
                // "/Activity/SignActivityUp?id=5" lowercases to "/activity/signactivityup?id=5"
                // and matches. The link and share data go to SignUpWebActivity. When isLogin() is
                // false nothing opens, but the URL is still consumed.
                if (url.toLowerCase().contains("activity/signactivityup")) {
                    //跳转登录界面 如果已登录 跳转报名网页
                    if (isLogin()) {
                        Intent intent = new Intent(WebActivity.this, SignUpWebActivity.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        intent.putExtra("ActivitName",activityName);
                        intent.putExtra("ActivityDescription", activityDescription);
                        intent.putExtra("ImageUrl", imageurl);
                        intent.putExtra("Fine_Url", fine_Url);
                        intent.putExtra("ActionId",Id);
                        startActivity(intent);
                    }
                    return true;
                } else if (url.equals("http://www.vendor.example/")) {
                    //跳转到留言板
                    if (isLogin()) {
                        Intent intent_ = new Intent(WebActivity.this, ActivCommentActivity.class);
                        intent_.putExtra("Id", Id);
                        intent_.putExtra("TypeValue_key", "12");
                        startActivity(intent_);
                    }
                    return true;
                }
                return false;
            }
        });
        mWebView.setWebInterceptBean(webInterceptBean);
    }



    //点击事件
    @Override
    public void onClick(View v) {
        // Serves both the title bar buttons and the share sheet targets.
        switch (v.getId()) {
            case R.id.shut_quit:
                dialog.dismiss();
                break;
            case R.id.baoming_share:
                HightDialog();
                break;
            case R.id.button_collection:
                collection();
                break;
            case R.id.bao_ming:
                baoMing();
                break;
            case R.id.baoming_back:
                // Back first walks the web view history and closes the activity only when there is
                // nothing left, the same rule as onKeyDown.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
                break;
            // Each type string must match a case label in shareOther exactly, including letter
            // case, or nothing is shared.
            case R.id.hweixin_click://微信朋友
                shareOther("wx");
                break;
            case R.id.hweixin_penyou://微信朋友圈
                shareOther("wxcircle");
                break;
            case R.id.hqq_haoyou://QQ好友
                shareOther("qq");
                break;
            case R.id.hkongjian_qq://QQ空间
                shareOther("qzone");
                break;
            case R.id.hsina_weibo://新浪微博
                shareOther("Sina");
                break;
            case R.id.hdingding:
                shareOther("DingDing");
                break;
            default:
                break;
        }
    }

    /**
     * 报名
     */
    private void baoMing() {
        // Logged-in users with IsTemp 0 get the sign-up page; other logged-in users see
        // TempUserDialog, and logged-out users get nothing from this method.
        if (isLogin()) {
            if (IsTemp==0){
                Intent intentweb = new Intent(this, WebServiceActivity.class);
                // Session id and user name go through Uri.encode so characters such as & or spaces
                // cannot split the query string; Id is a plain int and is appended as is.
                String ActionBaoming = "https://voteapiv3.vendor.example/Activity/SignActivityPost?VoteTypeId=" + Id
                        +"&Token=" + Uri.encode(UserManager.getInstance().getSessionId()) + "&NewsPaperGroupId=8908"
                        +"&UserName=" + Uri.encode(UserManager.getInstance().getUserName());

                intentweb.putExtra("title",getString(R.string.baom));
                intentweb.putExtra("INTENT_LINK_URL",ActionBaoming);
                startActivity(intentweb);

            }else {
                new TempUserDialog(this).show();
            }
        }
    }


    /**
     * 分享
     *
     * @param type
     */
    private void shareOther(String type) {
        // The sheet is dismissed before the share UI opens; this relies on HightDialog having set
        // dialog.
        dialog.dismiss();
        // A new helper is built for each share from the page fields, with the same type 12 and Id
        // as the favourite requests.
        final ShareHelper shareHelper = new ShareHelper(this, activityDescription,activityName , fine_Url, imageurl,12, String.valueOf(Id));

        // A type string with no matching case does nothing.
        switch (type){
            case "DingDing":
                shareHelper.shareToDingTalk();
                break;
            case "wx":
                shareHelper.shareToWeChat();
                break;
            case "wxcircle":
                shareHelper.shareToWeChatMoments();
                break;
            case "qq":
                shareHelper.shareToQQ();
                break;
            case "qzone":
                shareHelper.shareToQZone();
                break;
            case "Sina":
                shareHelper.shareToWeibo();
                break;
        }
    }

    /**
     * Rounded background with a 7-pixel corner radius tinted by themeColor; Color.parseColor
     * throws IllegalArgumentException if themeColor is not a valid colour string.
     */
    public void setShape(View trasformView) {
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(7);
        drawable2.setColor(Color.parseColor(themeColor));
        trasformView.setBackgroundDrawable(drawable2);
    }

    /**
     * 收藏和取消收藏
     */
    protected void collection() {
        // Nothing is sent when isLogin() is false. A click that lands before IsHasCollectTask has
        // answered sees isCollection still false, so it sends an add.
        if (isLogin()) {
            if (isCollection){
                DeleteCollecTask();
            }else {
                CollectTask();
            }
        }
    }

    /**
     * 收藏
     */
    private void CollectTask() {
        //组装参数
        Map<String, Object> maps = new HashMap<>();
        // The same five fields are sent by IsHasCollectTask and DeleteCollecTask; only the
        // endpoint differs.
        maps.put("Token", UserManager
                .getInstance().getSessionId());
        maps.put("TypeValue", 12);
        maps.put("TypeIndex", String.valueOf(Id));
        maps.put("UserIdx", String.valueOf(UserManager
                .getInstance().getUserId()));
        maps.put("DeviceKey", MiscUtils.getDeviceId(this));
        // The request runs on the io scheduler and the callback on the main thread, which the icon
        // update needs because views may only be touched there.
        RequestManager.getInstance(this).getApiService().submitCollect("https://cmswebv38.vendor.example/api/Article/PostCollection",maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this,
                        new ResultCallback<CollectResult>() {
                            // Failures are dropped, so isCollection and the icon keep their
                            // previous state.
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                            }

                            @Override
                            public void onSuccess(CollectResult apiResult) {
                                // The server message is toasted whatever the outcome. getResult
                                // alone sets the flag, so a refused add also clears the tint.
                                ToastUtil.makeText(WebActivity.this,apiResult.getMessage()).show();
                                if (apiResult.getResult()){
                                    isCollection = true;
                                    collection.setColorFilter(Color.parseColor(themeColor));
                                }else {
                                    isCollection = false;
                                    collection.clearColorFilter();
                                }
                            }
                        }));
    }

    /**
     * 打开界面 查询是否已收藏
     */
    private void IsHasCollectTask() {
        //组装参数
        Map<String, Object> maps = new HashMap<>();
        maps.put("Token", UserManager
                .getInstance().getSessionId());
        maps.put("TypeValue", 12);
        maps.put("TypeIndex", String.valueOf(Id));
        maps.put("UserIdx", String.valueOf(UserManager
                .getInstance().getUserId()));
        maps.put("DeviceKey", MiscUtils.getDeviceId(this));
        // Runs on page open and after a matching activity result, so it shows no toast and only
        // syncs the flag and icon.
        RequestManager.getInstance(this).getApiService().isCollection("https://cmswebv38.vendor.example/api/Article/IsCollection", maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this,
                        new ResultCallback<CollectResult>() {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                            }

                            @Override
                            public void onSuccess(CollectResult apiResult) {
                                // A null result leaves the flag and icon unchanged.
                                if (apiResult != null) {
                                    if (apiResult.getResult()){
                                        isCollection = true;
                                        collection.setColorFilter(Color.parseColor(themeColor));
                                    }else {
                                        isCollection = false;
                                        collection.clearColorFilter();
                                    }
                                }
                            }
                        }));
    }

    /**
     * 取消收藏
     */
    private void DeleteCollecTask() {
        //组装参数
        Map<String, Object> maps = new HashMap<>();
        maps.put("Token", UserManager
                .getInstance().getSessionId());
        maps.put("TypeValue", 12);
        maps.put("TypeIndex", String.valueOf(Id));
        maps.put("UserIdx", String.valueOf(UserManager
                .getInstance().getUserId()));
        maps.put("DeviceKey", MiscUtils.getDeviceId(this));
        RequestManager.getInstance(this).getApiService().submitCollectRemove("https://cmswebv38.vendor.example/api/Article/DeleteCollection", maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(this,
                        new ResultCallback<CollectResult>() {
                            @Override
                            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                            }

                            @Override
                            public void onSuccess(CollectResult apiResult) {
                                // Only a true result clears the flag and tint; on false the item
                                // stays marked as favourited and no message is shown.
                                if (apiResult.getResult()) {
                                    ToastUtil.makeText(WebActivity.this,apiResult.getMessage()).show();
                                    isCollection = false;
                                    collection.clearColorFilter();
                                }
                            }
                        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the UMShare SDK before the checks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//分享
        // Request 101 with result 6 calls setVoteConfig from the base class.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        // Request 0 with result 6 re-queries the favourite state, behind the same non-empty
        // session guard as onCreate.
        if (requestCode == 0 && resultCode == 6&& UserManager.getInstance().getSessionId() != null && UserManager
                .getInstance().getSessionId().length()> 0) {
            IsHasCollectTask();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back walks the web view history; when none is left, the base handling runs,
        // which normally finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A sheet still showing is dismissed before destruction so its window is not leaked from a
        // finished activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
