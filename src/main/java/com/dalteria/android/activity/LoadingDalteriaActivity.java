/*
 * Runs the splash screen that prepares the app before handing off to the main or guide screen.
 * onCreate drops duplicate launches, shows the layout and opens the database, and onResume asks
 * for permissions before initData runs. initData sets up screen values and cache directories,
 * starts push, reads saved preferences, then starts chained network calls. The newspaper-group and
 * update-date requests decide whether categories are refetched and saved. Every branch ends in
 * loadTouchNewsList, which opens the guide screen or the main tab, and the push article, when
 * present, is carried along.
 */
package com.dalteria.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.guide.GuideActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.bean.dao.ArticleDao;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.ClassDalteria;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.bean.system.LoginMessjson;
import com.dalteria.android.bean.system.UpdateDateJson;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.service.GTPushMsgIntentService;
import com.dalteria.android.service.GTPushService;
import com.dalteria.android.util.MiscUtils;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.PermissionUtil;
import com.dalteria.android.util.ScreenUtil;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.util.helper.DeviceHelper;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.dialog.NetworkDialog;
import com.igexin.sdk.PushManager;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Splash activity; the fields below are shared between initData and the asynchronous request
 * callbacks, some of which run on io threads and some on the main thread.
 */
public class LoadingDalteriaActivity extends BaseActivity {
    public static final String TAG = "LoadingActivity";
    /**
     * Service class handed to the push SDK's initialize call in initData.
     */
    private Class pushServiceClass = GTPushService.class;
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    private ArticleDao articleDao;
    private SharedPreferences prefs;
    /**
     * Category timestamp stored under "uptime" by a previous run; 0 means none has been saved yet.
     */
    private int savedUpdateTime;
    private int isOpenWechatLogin;
    /**
     * Stored "feedcode"; it defaults to 1 and is set to 0 once the device upload succeeds, so
     * later launches skip uploadDeviceInfo.
     */
    private int feedCode;

    /**
     * True when the launching intent carries INTENT_ISPUSH; then pushArticle is forwarded to the
     * guide screen or opened after the main tab.
     */
    private boolean isPushLaunch;
    private DatabaseHelper databaseHelper;
    /**
     * Timestamp returned by GetClassifyLastUpdateDate, or 0 when that call gives nothing;
     * loadClassify writes it to "uptime" after saving categories.
     */
    private int updateTimeStamp;
    private Article pushArticle;
    /**
     * Starts from the stored "IsLoginFirst" value and may be replaced by the newspaper-group
     * response; fetchUserInfo keeps the login data when it equals 1.
     */
    private int isLoginFirst;
    private TelephonyManager telephonyManager;
    /**
     * Announce value from DeviceHelper; when it is empty, initData leaves checkUpdateDate to the
     * loadNewspaperGroup callbacks and skips fetchUserInfo.
     */
    private String deviceToken = "";
    private DeviceHelper deviceHelper;
    /**
     * Scratch list reused by loadClassify while it flattens one category's children.
     */
    private List<ClassDalteria.ClassifyInfoChild> childClassifyList = new ArrayList<ClassDalteria.ClassifyInfoChild>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from initData after permissions are granted; it fills ApiConfig with display metrics
     * and directory paths that later screens read.
     */
    public void start() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        // 现在要取得像素
        ApiConfig.currentPage = getResources().getDisplayMetrics().heightPixels;
        ApiConfig.pageCount = getResources().getDisplayMetrics().widthPixels;
        ApiConfig.totalCount = getStatusBarHeight();

        String packageName = getPackageName();
        String dirPath;
        // Uses a folder named after the package on mounted external storage, otherwise a path
        // under the data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 有存储卡
            dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + packageName;
        } else {
            dirPath = Environment.getDataDirectory().getPath() + "/data/" + packageName;
        }
        // Each ApiConfig path is dirPath plus a fixed suffix, so all five directories share one
        // parent.
        ApiConfig.cachedNodeId = dirPath + "/tmp";
        ApiConfig.cachedCityName = dirPath + "/cache";
        ApiConfig.cachedCityCode = dirPath + "/pic";
        ApiConfig.cachedToken = dirPath + "/upd";
        ApiConfig.cachedDeviceKey = dirPath + "/download";
        // 创建所需的目录
        new File(ApiConfig.cachedNodeId).mkdirs();
        new File(ApiConfig.cachedCityName).mkdirs();
        // An empty .nomedia entry tells the Android media scanner to skip the cache and pic
        // folders, so cached images do not appear in the gallery.
        new File(ApiConfig.cachedCityName, ".nomedia").mkdir();
        new File(ApiConfig.cachedCityCode).mkdirs();
        new File(ApiConfig.cachedCityCode, ".nomedia").mkdir();
        new File(ApiConfig.cachedToken).mkdirs();
        // UserManager is initialised here, before initData first calls UserManager.getInstance.
        new File(ApiConfig.cachedDeviceKey).mkdir();
        UserManager.init(this.getApplicationContext());
    }

    /**
     * 获得状态条高度
     *
     * @return 状态条高度，获取失败时为0
     */
    private int getStatusBarHeight() {
        // Reads the status bar height through reflection on the internal dimen class, then
        // resolves that id to pixels.
        int result = 0;
        int sizeOne = 0;
        int sizeTwo = 0;
        try {
            // Looks up the resource id of status_bar_height; any reflection error leaves sizeOne
            // at 0.
            Class<?> demensionClass = Class.forName("com.android.internal.R$dimen");
            Object object = demensionClass.newInstance();
            sizeOne = Integer.parseInt(demensionClass.getField("status_bar_height").get(object).toString());
        } catch (Exception e) {
        }
        try {
            // With sizeOne still 0 the lookup throws and is caught, so the method returns 0 rather
            // than failing.
            sizeTwo = getResources().getDimensionPixelSize(sizeOne);
        } catch (Exception e) {
        }
        result = sizeTwo;

        return result;
    }

    /**
     * Its handleMessage is empty; the handler only serves postDelayed in onResume.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        // A second instance that is not the task root finishes at once, so the startup sequence
        // runs only in the root instance.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // 防止从桌面重复创建MainActivity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 防止重复启动（但该App已经被移到后台，然后从桌面启动，此时系统会创建出一个主Activity）
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        // 设置欢迎界面
        setContentView(R.layout.loadstate_layout);

        // The offline dialog only informs; loading still continues through onResume.
        if (!NetworkUtil.isNetworkAvailable(LoadingDalteriaActivity.this)) {
            NetworkDialog.create(this).build().show();

        }
        // 初始化数据库
        databaseHelper = getHelper();
        databaseHelper.getReadableDatabase();

        findViewById(R.id.mimageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PermissionUtil.request(this, PERMISSION_REQUEST_CODE, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        initData();

                    }
                }, 100);
            }
        }, PermissionUtil.PERMISSION_GROUP_1, PermissionUtil.PERMISSION_GROUP_2, PermissionUtil.PERMISSION_GROUP_3);
    }

    /**
     * Same code PermissionUtil.request passes, so onRequestPermissionsResult can recognise its own
     * answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码

    /**
     * Order matters here: start must fill ApiConfig before uploadDeviceInfo reads the screen size,
     * and prefs must be loaded before any callback writes to it.
     */
    private void initData() {
        // 初始化屏幕参数和目录
        start();
        // The push SDK is initialised and its intent service registered before push is turned on
        // or off by the user's setting.
        PushManager.getInstance().initialize(this.getApplicationContext(), pushServiceClass);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushMsgIntentService.class);
        isPushLaunch = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        if (isPushLaunch) {
            // The article arrives as a serialized extra and is later forwarded unchanged to
            // GuideActivity or WebNewsHasCommentActivity.
            pushArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            com.dalteria.android.util.LogUtil.d("PushActivity", "LoadingActivity---article.getId()" + pushArticle.getId() + "article.getTypeValue()=" + pushArticle.getTypeValue());
        }
        telephonyManager = (TelephonyManager) getSystemService(LoadingDalteriaActivity.TELEPHONY_SERVICE);
        application.stepMain = true;
        // 如果开启推送服务
        if (UserManager.getInstance().isTurnOnPush()) {
            PushManager.getInstance().turnOnPush(this.getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(this.getApplicationContext());
        }

        // All settings use the private "PrefsFile" store; loadNewspaperGroup and loadClassify
        // write to the same file.
        prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        savedUpdateTime = prefs.getInt("uptime", 0);

        com.dalteria.android.util.LogUtil.logValue("themecolor", themeColor);
        isOpenWechatLogin = prefs.getInt("IsOpenWechatLogin", 1);
        feedCode = prefs.getInt("feedcode", 1);
        isLoginFirst = prefs.getInt("IsLoginFirst", 0);
        deviceHelper = new DeviceHelper(LoadingDalteriaActivity.this);
        // The stored announce value serves as deviceToken and controls which path calls
        // checkUpdateDate.
        deviceToken = deviceHelper.getAnnounce();
        int currentApiVersion = prefs.getInt("currentVersion", 0);
        int localVersionCode = getLocalVersion(this);
        // When the installed versionCode is newer, for example 12 against a stored 0, the new code
        // is saved and deviceToken is cleared, so the first run after an update waits for fresh
        // group settings.
        if (localVersionCode > currentApiVersion) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("currentVersion", localVersionCode);
            editor.commit();
            deviceToken = "";
        }
        // Creating the DAO can throw SQLException, which is caught and ignored; startup continues.
        try {
            articleDao = new ArticleDao(databaseHelper);
        } catch (SQLException e) {

        }
        // feedCode is 1 by default, so a first install uploads device info; after a success it
        // reads 0 and the upload is skipped.
        if (feedCode != 0) {
            uploadDeviceInfo();
        }

        // Starts the group-settings request first; its callbacks call checkUpdateDate when
        // deviceToken is empty, which keeps the two paths from both calling it.
        loadNewspaperGroup();
        if (!TextUtils.isEmpty(deviceToken)) {
            // deviceToken为空时由loadNewspaperGroup调用
            checkUpdateDate();
        }
        if (!TextUtils.isEmpty(deviceToken)) {
            fetchUserInfo();    // 用户信息
        }
    }

    /**
     * 获取登录用户信息
     */
    private void fetchUserInfo() {
        // Without a session id there is no user to refresh, so no request is made.
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        RequestManager
                .getInstance(this)
                .getApiService()
                .getUserInfo("https://cmsapi.example/api/User/GetUserinfoByToken?Token=" + UserManager.getInstance().getSessionId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<>(this, new ResultCallback<GetUserInfoResult>() {
                    @Override
                    public void onSuccess(GetUserInfoResult getUserInfoResult) {
                        if (getUserInfoResult != null) {
                            // Code 0 means the token is still valid; the QQ, WeChat and Weibo bind
                            // flags and the temp flag are copied into UserManager.
                            if (getUserInfoResult.getCode() == 0) {
                                getUserInfoResult.getIntegral();
                                if (getUserInfoResult.getData() != null) {
                                    UserManager.getInstance().setIsBindQQ(getUserInfoResult.getData().getIsBindQQ());
                                    UserManager.getInstance().setIsBindWeChat(getUserInfoResult.getData().getIsBindWeChat());
                                    UserManager.getInstance().setIsBindWeiBo(getUserInfoResult.getData().getIsBindWeiBo());
                                    UserManager.getInstance().setIsTemp(getUserInfoResult.getData().getIsTemp());
                                    String token = getUserInfoResult.getToken();
                                    // A missing token is stored as an empty string, so
                                    // UserManager.setLoginInfo never gets null for it.
                                    if (token == null) {
                                        token = "";
                                    }
                                    UserManager.getInstance().setLoginInfo(getUserInfoResult.getData().getUser_Name(),
                                            "", getUserInfoResult.getData().getID(), token, getUserInfoResult.getData().getMobilePhone());

                                }
                            } else {
                                // 清除登录信息
                                if (isLoginFirst != 1) {
                                    UserManager.getInstance().clearLoginInfo();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {

                    }
                }));
    }

    /**
     * 加载开机引导页文章
     */
    private void loadTouchNewsList() {
        // The first two entries of the returned list are sent as Width and Height.
        List<Integer> sizeList = ScreenUtil.getScreenSize(this);

        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("Width", sizeList.get(0));
        params.put("Height", sizeList.get(1));
        RequestManager.getInstance(LoadingDalteriaActivity.this).getApiService()
                .getGuidArt("https://cmsweb.example/api/Article/TouchNewsList", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<>(LoadingDalteriaActivity.this, new ResultCallback<com.dalteria.android.bean.system.GuidArtResult>() {
                    @Override
                    public void onSuccess(com.dalteria.android.bean.system.GuidArtResult guidArtResult) {
                        // Only a non-empty article list opens the guide; a null result, a null
                        // list or zero articles go straight to the main tab.
                        if (guidArtResult != null && guidArtResult.getTouchArticleList() != null && guidArtResult.getTouchArticleList().size() > 0) {
                            final Intent guideIntent = new Intent(LoadingDalteriaActivity.this, GuideActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("GUID_NEWS_LIST", guidArtResult);
                            guideIntent.putExtras(bundle);
                            // On a push launch the flag and article go with the guide intent, so
                            // the guide screen can open the article afterwards.
                            if (isPushLaunch) {
                                Bundle bundles = new Bundle();
                                guideIntent.putExtra("INTENT_ISPUSH", isPushLaunch);
                                bundles.putSerializable("NEWS_DATA_LIST", pushArticle);
                                guideIntent.putExtras(bundles);
                            }
                            startActivity(guideIntent);
                            // 过渡效果
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            // The splash closes once the next screen is started, so back does not
                            // return to it.
                            finish();
                        } else {
                            gotoMainTab();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // A failed request still leaves the splash, through gotoMainTab.
                        gotoMainTab();
                    }

                }));


    }

    /**
     * 上传设备信息
     */
    private void uploadDeviceInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("Key", "example");
        params.put("DeviceToken", MiscUtils.getDeviceId(this));
        // getPhoneNumber may return null, and the string concatenation then sends the text "null".
        String phoneNumber = getPhoneNumber();
        params.put("telNumber", "" + phoneNumber);

        params.put("Mobileplat", android.os.Build.BRAND + "*" + android.os.Build.MODEL);
        params.put("osVer", android.os.Build.VERSION.RELEASE);
        params.put("GPS", "");
        // Sent as width*height, because pageCount holds the width and currentPage the height.
        params.put("ScreenPoint", ApiConfig.pageCount + "*" + ApiConfig.currentPage);
        params.put("NewspaperGroupIdx", "8908");
        params.put("MobileType", "2");
        params.put("KeyType", "3");
        params.put("Uid", String.valueOf(UserManager.getInstance().getUserId()));
        RequestManager
                .getInstance(LoadingDalteriaActivity.this)
                .getApiService()
                .submitBaseString("https://cmsapi.example/api/Device/SaveDetailInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<>(LoadingDalteriaActivity.this, new ResultCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> deviceInfoBaseBean) {
                        // Only a response with code 0 is written, so the stored feedcode becomes 0
                        // and other codes leave it unchanged.
                        if (deviceInfoBaseBean != null && deviceInfoBaseBean.getCode() == 0) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("feedcode", deviceInfoBaseBean.getCode());
                            editor.apply();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {

                    }
                }));


    }

    //savedUpdateTime此参数来自sharedpreference
    //updateTimeStamp此参数来自GetClassifyLastUpdateDate
    private void checkUpdateDate() {
        Map<String, Object> form = new HashMap<>();
        form.put("NewspaperIdx", Integer.parseInt("8908"));
        form.put("Type", 4);
        form.put("ClassifyIdx", 0);
        RequestManager.getInstance(LoadingDalteriaActivity.this).getApiService()
                .getUpdateDate("https://cmsweb.example/api/Article/GetClassifyLastUpdateDate", form)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<>(LoadingDalteriaActivity.this, new ResultCallback<UpdateDateJson>() {
                    @Override
                    public void onSuccess(UpdateDateJson updateDateJson) {
                        if (updateDateJson != null) {
                            updateTimeStamp = updateDateJson.getTimeStamp();
                            // Example: a saved 1500 against a server 1500 skips the category
                            // download; a saved 0, or 1500 against 1600, goes to loadClassify.
                            if (savedUpdateTime != 0 && savedUpdateTime == updateTimeStamp) {
                                loadTouchNewsList();
                            } else {
                                // loadClassify is asynchronous, so uptime is written there once
                                // the category rows are saved.
                                loadClassify();
                            }
                        } else {
                            // With no usable response, categories are fetched only when nothing
                            // was ever saved; otherwise the cached rows are kept.
                            if (savedUpdateTime == 0) {
                                loadClassify();
                                // Set after loadClassify has started; the timestamp saved later by
                                // loadClassify is therefore 0 on this path, and the next launch
                                // fetches categories again.
                                updateTimeStamp = 0;
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("uptime", updateTimeStamp);
                                editor.commit();
                            } else {
                                loadTouchNewsList();
                            }


                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        // Same decision as a null response: a first run still tries to load
                        // categories, later runs keep the cached ones.
                        if (savedUpdateTime == 0) {
                            loadClassify();
                            updateTimeStamp = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("uptime", updateTimeStamp);
                            editor.commit();
                        } else {
                            loadTouchNewsList();
                        }

                    }
                }));

    }

    /**
     * 载入分类的内容.
     */
    private void loadClassify() {
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("TypeId", String.valueOf(4L));
        params.put("Pidx", "-1");
        params.put("Token","");
        // The region code comes from DefaultCode, which loadNewspaperGroup stores, and is empty if
        // that has not been saved.
        params.put("regionsCode",getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("DefaultCode", ""));
        RequestManager.getInstance(LoadingDalteriaActivity.this).getApiService()
                .getClassDalteriaList("https://cmsweb.example/api/Article/Classify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<>(LoadingDalteriaActivity.this, new ResultCallback<List<ClassDalteria>>() {
                    @Override
                    public void onSuccess(List<ClassDalteria> classHonghes) {
                        if (classHonghes != null && classHonghes.size() > 0) {
                            try {
                                // The DAOs are created here because this is the only place
                                // saveClassifyList is called from; a SQLException falls to the
                                // outer catch.
                                classifyDao = new ClassifyDao(databaseHelper);
                                classifyRelationDao = new ClassifyRelationDao(databaseHelper);
                                try {
                                    // Relations of type 4 are removed before the new rows are
                                    // added, so the list matches the server instead of piling up
                                    // old entries.
                                    classifyRelationDao.delete(4L);
                                    ClassifyList classifyList = new ClassifyList();

                                    for (int i = 0; i < classHonghes.size(); i++) {
                                        ClassifyInfo classifyInfo = new ClassifyInfo();

                                        classifyInfo.setId(classHonghes.get(i).getId());
                                        classifyInfo.setName(classHonghes.get(i).getName());
                                        classifyInfo.setSortIndex(classHonghes.get(i).getSortIndex());
                                        classifyInfo.setType(String.valueOf(classHonghes.get(i).getType()));
                                        classifyInfo.setShowStyle(classHonghes.get(i).getShowStyle());
                                        classifyInfo.setUrl(classHonghes.get(i).getUrl());
                                        classifyInfo.setOperationTimeStamp(classHonghes.get(i).getOperationTimeStamp());
                                        classifyInfo.setHomepageIndex(classHonghes.get(i).getHomepageIndex());
                                        classifyInfo.setHomepageStyle(classHonghes.get(i).getHomepageStyle());
                                        classifyInfo.setExistCode(classHonghes.get(i).isExistCode());
                                        // The child list is kept as a JSON string in the row;
                                        // locationType records whether it holds any entries, for
                                        // example "[]" gives false.
                                        String jsonString = new Gson().toJson(classHonghes.get(i).getChildList());
                                        classifyInfo.setChildList(jsonString);
                                        if (!TextUtils.isEmpty(jsonString) && !"[]".equals(jsonString)) {
                                            classifyInfo.setLocationType(true);
                                        } else {
                                            classifyInfo.setLocationType(false);
                                        }


                                        // A category with homepageStyle 0 and children is replaced
                                        // by its children: two children give two rows, and the
                                        // parent row itself is not saved.
                                        if (classifyInfo.getHomepageStyle() == 0 && !"[]".equals(jsonString) && !TextUtils.isEmpty(jsonString)) {
                                            Gson gson = new Gson();
                                            childClassifyList = gson.fromJson(jsonString, new TypeToken<List<ClassDalteria.ClassifyInfoChild>>() {
                                            }.getType());
                                            for (int j = 0; j < childClassifyList.size(); j++) {
                                                ClassifyInfo childClassifyInfo = new ClassifyInfo();
                                                classifyInfo.setColumnIsAdd("1");
                                                childClassifyInfo.setId(childClassifyList.get(j).getId());
                                                childClassifyInfo.setName(childClassifyList.get(j).getName());
                                                childClassifyInfo.setSortIndex(childClassifyList.get(j).getSortIndex());
                                                childClassifyInfo.setType(String.valueOf(childClassifyList.get(j).getType()));
                                                childClassifyInfo.setShowStyle(childClassifyList.get(j).getShowStyle());
                                                childClassifyInfo.setUrl(childClassifyList.get(j).getUrl());
                                                childClassifyInfo.setOperationTimeStamp(childClassifyList.get(j).getOperationTimeStamp());
                                                childClassifyInfo.setHomepageIndex(childClassifyList.get(j).getHomepageIndex());
                                                childClassifyInfo.setHomepageStyle(childClassifyList.get(j).getHomepageStyle());
                                                childClassifyInfo.setExistCode(childClassifyList.get(j).isExistCode());
                                                // Each child row is flagged with locationType true
                                                // whatever its own child data.
                                                childClassifyInfo.setLocationType(true);
                                                classifyList.add(childClassifyInfo);
                                            }
                                        } else {
                                            classifyList.add(classifyInfo);
                                        }
                                    }
                                    // The categories are saved before the touch list loads, so the
                                    // next screens read the new rows. An exception anywhere in the
                                    // loop skips the save, but navigation still continues.
                                    saveClassifyList(classifyList);
                                    // The new timestamp is stored only after the rows were saved,
                                    // so a failed save leaves the old "uptime" and the download is
                                    // retried next launch.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uptime", updateTimeStamp);
                                    editor.commit();
                                    loadTouchNewsList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loadTouchNewsList();
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                                loadTouchNewsList();
                            }
                        } else {
                            loadTouchNewsList();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        loadTouchNewsList();
                    }
                }));

    }

    /**
     * 载入期刊组配置信息接口
     */
    private void loadNewspaperGroup() {
        HashMap hashMap = new HashMap<>();

        RequestManager.getInstance(LoadingDalteriaActivity.this).getApiService()
                .getLoginMessage("https://cmsapi.example/api/Newspaper/GetNewspaperGroup?Id=8908", hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver<>(LoadingDalteriaActivity.this, new ResultCallback<BaseBean<LoginMessjson>>() {
                    @Override
                    public void onSuccess(BaseBean<LoginMessjson> loginMessjsonBaseBean) {
                        if (loginMessjsonBaseBean != null) {
                            if (loginMessjsonBaseBean.getCode() == 0 && loginMessjsonBaseBean.getData() != null) {
                                // isLoginFirst is updated in memory as well, so a later
                                // fetchUserInfo callback sees the server value.
                                isLoginFirst = loginMessjsonBaseBean.getData().getIsLoginFirst();
                                themeColor = loginMessjsonBaseBean.getData().getThemeColor();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("ThemeColor", themeColor);
                                editor.putInt("IsLoginFirst", isLoginFirst);
                                // An empty theme colour falls back to the fixed default colour.
                                UserManager.getInstance().setThemeColor(themeColor.length() > 0 ? themeColor : "#e76414");
                                editor.putInt("IsOpenWechatLogin", loginMessjsonBaseBean.getData().getIsOpenWechatLogin());
                                editor.putInt("IsSendRegistSMS", loginMessjsonBaseBean.getData().getIsSendRegistSMS());
                                editor.putInt("IsShowSource", loginMessjsonBaseBean.getData().getIsShowSource());
                                editor.putInt("IsShowReadCount", loginMessjsonBaseBean.getData().getIsShowReadCount());
                                editor.putInt("IsShowSummary", loginMessjsonBaseBean.getData().getIsShowSummary());
                                editor.putInt("IsShowPostDateTime", loginMessjsonBaseBean.getData().getIsShowPostDateTime());
                                editor.putString("DefaultCode", loginMessjsonBaseBean.getData().getDefaultCode());
                                editor.commit();
                                // The announce value saved here is what deviceToken reads on the
                                // next launch, so that launch calls checkUpdateDate from initData.
                                deviceHelper.setAnnounce(loginMessjsonBaseBean.getData().getAnnounce());
                                List<LoginMessjson.VerList> mList = loginMessjsonBaseBean.getData().getVerList();
                                // Only entries with TypeId 2 set the app version, URL and update
                                // text; if several match, the last one wins.
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).getTypeId() == 2) {
                                        application.appVersion = mList.get(i).getVer();
                                        application.appUrl = mList.get(i).getUrl();
                                        application.appUpdateInfo = mList.get(i).getInfo();
                                    }
                                }
                                application.logcode = isLoginFirst;
                                // This is the deferred call for the case where initData skipped
                                // checkUpdateDate because deviceToken was empty. The failure and
                                // other-code paths make the same call.
                                if (TextUtils.isEmpty(deviceToken)) {
                                    checkUpdateDate();
                                }
                            } else {
                                // A non-zero code resets isLoginFirst to 0 in memory only; the
                                // stored value stays as it was.
                                isLoginFirst = 0;
                                if (TextUtils.isEmpty(deviceToken)) {
                                    checkUpdateDate();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean networkError) throws Exception {
                        if (TextUtils.isEmpty(deviceToken)) {
                            checkUpdateDate();
                        }
                    }
                }));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // All three requested permissions must be granted before initData runs; otherwise a
            // toast asks the user to grant them.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                ToastUtil.makeText(this, R.string.permission_please_be_give).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    // 跳转至首页
    private void gotoMainTab() {
        Intent intent = new Intent(this, TransactionMainTabAct.class);
        intent.putExtra("INTENT_CHECK_UPDATE", true);
        startActivity(intent);
        if (isPushLaunch) {
            // 从推送启动
            gotoWebNews();
        }
        finish();
    }

    // 跳转至文章详情页面
    private void gotoWebNews() {
        Intent webNewsIntent = new Intent(this, WebNewsHasCommentActivity.class);
        webNewsIntent.putExtra("INTENT_COLUMN_NAME", "");
        webNewsIntent.putExtra("INTENT_COLUMN_ID", 0L);
        webNewsIntent.putExtra("EXTRA_MODULE_ID", -1);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("NEWS_DATA_LIST", pushArticle);
        webNewsIntent.putExtras(bundle2);
        startActivity(webNewsIntent);
    }

    /**
     * Writes each row with its index as position, so the saved order follows the list built in
     * loadClassify, children flattened in place of their parents.
     */
    private void saveClassifyList(ClassifyList classifyList) throws SQLException {
        for (int i = 0; i < classifyList.size(); i++) {
            ClassifyInfo item = classifyList.get(i);
            item.setPosition(i);
            classifyDao.createOrUpdate(item);
            // Each row gets a relation of type 4 with parent -1, the same type loadClassify
            // deleted before the save.
            classifyRelationDao.create(new ClassifyRelation(item, 4L, -1L));
        }
    }

    @SuppressLint("MissingPermission")
    private String getPhoneNumber() {
        if (telephonyManager.getDeviceId() == null || telephonyManager.getDeviceId().equals("")) {
            return null;
        } else {
            return telephonyManager.getLine1Number();
        }
    }

    // 获取本软件的版本号
    public int getLocalVersion(Context ctx) {
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
            LogUtil.d("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }
}
