/*
 * Runs the launch screen: it finishes early when another task already holds the app, asks for the
 * phone and storage permissions, and then does the startup work. initAfterPermissions sets up the
 * cache paths and push, reads saved settings, and starts the network chain. loadNewspaperGroup or
 * the sessionToken check leads to checkUpdateTime, which leads to loadClassify or showGuideOrMain.
 * showGuideOrMain then opens GuideActivity or goToMainTab. State is shared through the
 * SharedPreferences keys uptime, feedcode, IsLoginFirst and currentVersion, and through fields
 * that the callbacks on the io thread read and write.
 */
package com.dalteria.android.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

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
import com.dalteria.android.bean.system.GuidArtResult;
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
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 欢迎页 */
public class LoadingActivity extends BaseActivity {
	/**
	 * Passed to PermissionUtil.request and checked again in onRequestPermissionsResult, so both
	 * places must use the same value.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 0;
	private SharedPreferences prefs;
	public static final String TAG = "LoadingActivity";
	/**
	 * loginFirst starts from the IsLoginFirst pref and can be overwritten by the newspaper group
	 * reply. A non-zero feedCode means the device info has not yet been uploaded successfully.
	 */
	private int loginFirst, feedCode;
	/**
	 * Set from the INTENT_ISPUSH extra. When true, the pushed article is passed on to the next
	 * screen.
	 */
	private boolean pushLaunch;
	private Article pushArticle;
	private Class pushService = GTPushService.class;// 个推
	/**
	 * Holds whatever DeviceHelper.getAnnounce returns, and is cleared on a version upgrade.
	 * Whether it is empty decides which code path calls checkUpdateTime.
	 */
	private String sessionToken = "";
	private DeviceHelper announceHelper;// 公告帮助类
	/**
	 * Compared with serverUpdateTime in checkUpdateTime. A value of 0 forces the classify list to
	 * reload.
	 */
	private int localUpdateTime;//数据本地更新时间
	private int serverUpdateTime;//服务端数据更新时间
	private ArticleDao articleDao;
	private DatabaseHelper dbHelper;
	private TelephonyManager telephonyManager;
	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;
	private int wechatLoginOpen;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run before any UserManager.getInstance use, because UserManager.init is called at its
	 * end.
	 */
	public void start() {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The display height goes into currentPage and the width into pageCount. uploadDeviceInfo
		// later sends them as width*height, e.g. 1080*1920.
		ApiConfig.currentPage = getResources().getDisplayMetrics().heightPixels;
		ApiConfig.pageCount = getResources().getDisplayMetrics().widthPixels;
		ApiConfig.totalCount = getStatusBarHeight();

		String appCacheDir;
		// Uses shared external storage when it is mounted, and otherwise falls back to a folder
		// named after the package under the data directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			appCacheDir = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + getPackageName();
		} else {
			appCacheDir = Environment.getDataDirectory().getPath()
					+ "/data/" + getPackageName();
		}

		ApiConfig.cachedNodeId = appCacheDir + "/tmp";
		ApiConfig.cachedCityName = appCacheDir + "/cache";
		ApiConfig.cachedCityCode = appCacheDir + "/pic";
		ApiConfig.cachedToken = appCacheDir + "/upd";
		ApiConfig.cachedDeviceKey = appCacheDir + "/download";
		new File(ApiConfig.cachedNodeId).mkdirs();
		new File(ApiConfig.cachedCityName).mkdirs();
		// A .nomedia file keeps the Android media scanner from listing the images in this folder
		// and in the pic folder.
		new File(ApiConfig.cachedCityName, ".nomedia").mkdir();
		new File(ApiConfig.cachedCityCode).mkdirs();
		new File(ApiConfig.cachedCityCode, ".nomedia").mkdir();
		new File(ApiConfig.cachedToken).mkdirs();
		// Plain mkdir is enough here because the earlier mkdirs calls have already created
		// appCacheDir.
		new File(ApiConfig.cachedDeviceKey).mkdir();

		UserManager.init(getApplicationContext());
	}

	// 通过反射读取系统状态栏高度，失败时返回0
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The reflected field holds a resource id, not a size. getDimensionPixelSize turns it
			// into pixels for this device.
			int x = Integer.parseInt(field.get(o).toString());
			int statusBarHeight = getResources().getDimensionPixelSize(x);
			return statusBarHeight;
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Used only to delay initAfterPermissions. It is created as a field, so it posts to the thread
	 * that built the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		// A launch into a task this activity does not start from is dropped, so the app already in
		// the background is shown instead of a second splash.
		if (!isTaskRoot()) {
			this.finish();
			return;
		}
		final Intent intent = getIntent();
		final int bits = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
		// When the launcher only brings an existing task to the front, startup must not run again.
		if ((intent.getFlags() & bits) != 0) {
			this.finish();
			return;
		}
		if (!this.isTaskRoot()) {
			if (intent != null) {
				final String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
						&& Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
		setContentView(R.layout.loadstate_layout);

		//无网络显示
		boolean state = NetworkUtil.isNetworkAvailable(this);
		if (!state) {
			// Startup continues behind the dialog. Any requests that fail later take their
			// onFailure paths.
			NetworkDialog.with(this).build().show();
		}

		// 专门打开数据库
		dbHelper = this.getHelper();
		// Opens or creates the database now, so the DAOs built later in the io callbacks have a
		// ready helper.
		dbHelper.getReadableDatabase();
		findViewById(R.id.mimageView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. When all three permissions are already granted, onGranted posts
		// initAfterPermissions after 100 ms.
		PermissionUtil.request(this, REQUEST_CODE_PERMISSIONS, new PermissionUtil.PermissionCallback() {
					@Override
					public void onGranted() {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								initAfterPermissions();
							}
						}, 100);
					}
				}, PermissionUtil.PHONE_STATE, PermissionUtil.WRITE_STORAGE, PermissionUtil.READ_STORAGE);
	}

	/**
	 * The order matters. start sets the paths and UserManager, push is set up, prefs are read, and
	 * only then are the network requests sent.
	 */
	private void initAfterPermissions() {
		start();
		PushManager.getInstance().initialize(this.getApplicationContext(), pushService);

		PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushMsgIntentService.class);
		// The article extra is read only for push launches. Otherwise pushArticle stays null.
		pushLaunch = this.getIntent().getBooleanExtra("INTENT_ISPUSH", false);
		if (pushLaunch) {
			pushArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
		}

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		application.stepMain = true;

		// Applies the push on or off choice that UserManager holds, each time the app starts.
		if (UserManager.getInstance().isTurnOnPush()) {
			PushManager.getInstance().turnOnPush(this.getApplicationContext());
		} else {
			PushManager.getInstance().turnOffPush(this.getApplicationContext());
		}

		// 获得首选项资源
		prefs = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		com.dalteria.android.util.LogUtil.d("themecolor", themeColor);

		wechatLoginOpen = prefs.getInt("IsOpenWechatLogin", 1);

		feedCode = prefs.getInt("feedcode", 1);
		loginFirst = prefs.getInt("IsLoginFirst", 0);
		announceHelper = new DeviceHelper(this);
		sessionToken = announceHelper.getAnnounce();
		int currentVersion = prefs.getInt("currentVersion", 0);// 已保存的version
		int localVersion = getLocalVersion(this);
		// 如果当前版本大于保存的版本号，就认为是第一次安装或者更新
		prefs.getInt("isFirstInstall", 0);
		// For example, a saved version of 4 and an installed version of 5 write 5, reset uptime to
		// 0 and clear sessionToken. The classify list therefore reloads, and checkUpdateTime waits
		// for the newspaper group reply. When getLocalVersion fails it returns 0, which never
		// passes this test.
		if (localVersion > currentVersion) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("currentVersion", localVersion);
			editor.putInt("uptime", 0);
			editor.putInt("isFirstInstall", 0);
			editor.commit();
			sessionToken = "";
		}
		// Read after the possible reset above, so it is 0 right after an upgrade.
		localUpdateTime = prefs.getInt("uptime", 0);
		try {
			articleDao = new ArticleDao(dbHelper);
		} catch (SQLException e) {
		}
		// feedcode becomes 0 only after a successful upload, so later launches skip the upload.
		if (feedCode != 0) {
			uploadDeviceInfo();
		}
		//请求报刊信息
		loadNewspaperGroup();
		// With a non-empty sessionToken the update check starts at once. With an empty one,
		// loadNewspaperGroup starts it from its callbacks.
		if (!TextUtils.isEmpty(sessionToken)) {
			checkUpdateTime();//检查更新
		}
		if (!TextUtils.isEmpty(sessionToken)){
			//拉取用户信息
			fetchUserInfo();
		}
	}
	/**
	 * Runs only with a non-empty session id. The reply is handled on the io thread.
	 */
	private void fetchUserInfo() {
		if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length()>0)
		{
			HashMap parameters = new HashMap<>();
			RequestManager.getInstance(this).getApiService().getUserInfo("https://backend.example/api/User/GetUserinfoByToken?Token=" + UserManager.getInstance().getSessionId(), parameters)
					.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
					subscribe(new RequestObserver(this, new ResultCallback<GetUserInfoResult>() {
						@Override
						public void onSuccess(GetUserInfoResult result) {
							if (result != null) {
								if (result.getCode() == 0) {
									result.getIntegral();
									if (result.getData() != null) {
										UserManager.getInstance().setIsBindQQ(result.getData().getIsBindQQ());
										UserManager.getInstance().setIsBindWeChat(result.getData().getIsBindWeChat());
										UserManager.getInstance().setIsBindWeiBo(result.getData().getIsBindWeiBo());
										UserManager.getInstance().setIsTemp(result.getData().getIsTemp());
										String tokon = result.getToken();
										// A missing token is stored as an empty string rather than
										// null.
										if (tokon == null) {
											tokon = "";
										}
										UserManager.getInstance().setLoginInfo(result.getData().getUser_Name(), "",
												result.getData().getID(),
												tokon, result.getData().getMobilePhone());
									}
									return;
								} else {
									// A non-zero code clears the saved login, unless loginFirst is
									// 1. loginFirst is whatever was last written: either the pref
									// value or the newspaper group reply, if that reply arrived
									// first.
									if (loginFirst != 1) {
										UserManager.getInstance().clearLoginInfo();
									}
								}
							}
						}
						@Override
						protected void onFailure(Throwable e, boolean networkRequest) throws Exception
						{
						}
					}));
		}
	}
	// 展示引导页或者进入首页
	private void showGuideOrMain() {
		// The first entry is used as Width and the second as Height in the guide request.
		List<Integer> screenSize = ScreenUtil.getScreenSize(LoadingActivity.this);
		Map<String, Object> requestParam = new HashMap<>();
		requestParam.put("Nid", "8908");
		requestParam.put("Width", screenSize.get(0));
		requestParam.put("Height", screenSize.get(1));
		// Unlike the other requests, this one observes on the main thread, because its callback
		// starts activities and finishes this one.
		RequestManager.getInstance(LoadingActivity.this).getApiService().getGuidArt("https://content.example/api/Article/TouchNewsList", requestParam).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RequestObserver(LoadingActivity.this, new ResultCallback<GuidArtResult>() {
					@Override
					public void onSuccess(GuidArtResult data) {
						if (data != null) {
							// Only a non-empty guide list opens GuideActivity. A null or empty
							// reply falls through to goToMainTab.
							if (data.getTouchArticleList() != null && data.getTouchArticleList().size() > 0) {

								Intent it = new Intent(LoadingActivity.this,GuideActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("GUID_NEWS_LIST", data);
								it.putExtras(bundle);
								// Passes the push flag and article on, so the guide screen can
								// take the pushed article along.
								if (pushLaunch) {
									Bundle bundle1 = new Bundle();
									it.putExtra("INTENT_ISPUSH", pushLaunch);
									bundle1.putSerializable("NEWS_DATA_LIST", pushArticle);
									it.putExtras(bundle1);
								}
								LoadingActivity.this.startActivity(it);
								LoadingActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								LoadingActivity.this.finish();
								return;
							}
						}
						goToMainTab();// 直接进入
					}

					// A failed guide request never blocks startup, since the app goes straight to
					// the main tab.
					@Override
					protected void onFailure(Throwable e, boolean networkRequest) throws Exception {
						goToMainTab();
					}
				}));
	}

	// 向服务器上传设备信息
	private void uploadDeviceInfo() {
		// The screen size fields read here were filled in by start, which runs before this method.
		Map params = new HashMap<>();
		params.put("Key", "YOUR_APP_KEY");
		params.put("DeviceToken", MiscUtils.getDeviceId(this));
		params.put("telNumber", getPhoneNumber() + "");
		params.put("Mobileplat", Build.BRAND + "*" + Build.MODEL);
		params.put("osVer", Build.VERSION.RELEASE);
		params.put("GPS", "");
		params.put("ScreenPoint", ApiConfig.pageCount + "*" + ApiConfig.currentPage);
		params.put("NewspaperGroupIdx", "8908");
		params.put("MobileType", "2");
		params.put("KeyType", "3");
		params.put("Uid", String.valueOf(UserManager.getInstance().getUserId()));
		RequestManager.getInstance(this).getApiService().submitBaseString("https://backend.example/api/Device/SaveDetailInfo", params)
				.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
				.subscribe(new RequestObserver(this, new ResultCallback<BaseBean<String>>() {
					@Override
					public void onSuccess(BaseBean<String> data) {
						if (data != null) {
							if (data.getCode() == 0) {
								// 成功上传设备信息
								SharedPreferences.Editor editor = prefs.edit();
								// Because code is 0 here, this stores 0. That stops the feedCode
								// check in initAfterPermissions from uploading again.
								editor.putInt("feedcode", data.getCode());
								editor.apply();
							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean networkRequest) throws Exception {
					}
				}));
	}

	// 检测服务器数据更新时间
	private void checkUpdateTime() {
		Map<String, Object> params = new HashMap<>();
		params.put("NewspaperIdx", Integer.parseInt("8908"));
		params.put("Type", 4);
		params.put("ClassifyIdx", 0);
		RequestManager.getInstance(LoadingActivity.this).getApiService().getUpdateDate("https://content.example/api/Article/GetClassifyLastUpdateDate", params)
				.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
				.subscribe(new RequestObserver(this, new ResultCallback<UpdateDateJson>() {
					@Override
					public void onSuccess(UpdateDateJson data) {
						if (data != null) {
							// Saved here so that loadClassify can store it as the new uptime once
							// the list is saved.
							serverUpdateTime = data.getTimeStamp();
							// For example, a local time of 0 always reloads. Local 1200 against
							// server 1300 reloads and saves 1300. Equal times skip straight to
							// showGuideOrMain.
							if (localUpdateTime == 0) {// 需要更新
								loadClassify();
								serverUpdateTime = data.getTimeStamp();
							} else {
								if (localUpdateTime != serverUpdateTime) {
									loadClassify();
								} else {
									showGuideOrMain();
								}
							}
						} else {
							// With no data, a reload happens only when nothing is cached yet.
							// Storing 0 keeps the next launch retrying the reload.
							if (localUpdateTime == 0) {
								// 需要更新
								loadClassify();
								serverUpdateTime = 0;
								SharedPreferences.Editor editor = prefs.edit();
								editor.putInt("uptime", serverUpdateTime);
								editor.commit();
							} else {
								showGuideOrMain();
							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean networkRequest) throws Exception {
						// A failed check is handled the same way as a null reply.
						if (localUpdateTime == 0) {
							// 需要更新
							loadClassify();
							serverUpdateTime = 0;
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("uptime", serverUpdateTime);
							editor.commit();
						} else {
							showGuideOrMain();
						}
					}
				}));
	}

	/**
	 * Fetches the classify list, saves it in the database, records the new uptime and then calls
	 * showGuideOrMain. Its callbacks run on the io thread, so the database writes happen off the
	 * main thread.
	 */
	private void loadClassify() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Nid", "8908");
		params.put("TypeId", String.valueOf(4L));
		params.put("Pidx", "-1");
		params.put("Token", "");
		RequestManager.getInstance(LoadingActivity.this).getApiService().getClassDalteriaList("https://content.example/api/Article/Classify", params).subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io()).subscribe(new RequestObserver(LoadingActivity.this, new ResultCallback<List<ClassDalteria>>() {
					@Override
					public void onSuccess(List<ClassDalteria> response) {
						if (response != null && response.size() > 0) {
							try {
								classifyDao = new ClassifyDao(dbHelper);
								classifyRelationDao = new ClassifyRelationDao(dbHelper);
								try {
									// Relations with the 4L value are deleted before saveClassify
									// creates them again with the same value.
									classifyRelationDao.delete(4L);
									ClassifyList classifyList = new ClassifyList();
									for (int i = 0; i < response.size(); i++) {
										ClassifyInfo classifyInfo = new ClassifyInfo();
										classifyInfo.setId(response.get(i).getId());
										classifyInfo.setName(response.get(i).getName());
										classifyInfo.setSortIndex(response.get(i).getSortIndex());
										classifyInfo.setType(String.valueOf(response.get(i).getType()));
										classifyInfo.setShowStyle(response.get(i).getShowStyle());
										classifyInfo.setUrl(response.get(i).getUrl());
										classifyInfo.setOperationTimeStamp(response.get(i).getOperationTimeStamp());
										classifyInfo.setHomepageIndex(response.get(i).getHomepageIndex());
										classifyInfo.setHomepageStyle(response.get(i).getHomepageStyle());
										classifyInfo.setExistCode(response.get(i).isExistCode());
										classifyInfo.setChildList("");

										classifyList.add(classifyInfo);
									}
									// uptime is written only after saveClassify returns without an
									// exception, so a failed save leaves the old time in place and
									// the next launch tries again.
									saveClassify(classifyList);
									SharedPreferences.Editor editor = prefs.edit();
									editor.putInt("uptime", serverUpdateTime);
									editor.commit();
									showGuideOrMain();
								} catch (java.lang.Exception e) {
									e.printStackTrace();
									showGuideOrMain();
								}
							} catch (SQLException e) {
								e.printStackTrace();
								showGuideOrMain();
							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean networkRequest) throws Exception {
						e.getMessage();
						showGuideOrMain();
					}
				}));
	}

	/**
	 * 获取报刊信息
	 */
	private void loadNewspaperGroup() {
		HashMap<String, String> parameters = new HashMap<>();
		RequestManager.getInstance(this).getApiService()
				.getLoginMessage("https://backend.example/api/Newspaper/GetNewspaperGroup?Id=8908", parameters)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new RequestObserver(this, new ResultCallback<BaseBean<LoginMessjson>>() {
					@Override
					public void onSuccess(BaseBean<LoginMessjson> data) {
						if (data != null) {
							int code = data.getCode();
							if (code == 0 && data.getData() != null) {
								// This overwrites the loginFirst value read from prefs, and
								// fetchUserInfo may read it concurrently.
								loginFirst = data.getData().getIsLoginFirst();
								themeColor = data.getData().getThemeColor();
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("ThemeColor", themeColor);
								editor.putInt("IsLoginFirst", loginFirst);// 是不是首次登陆
								// When the server sends an empty colour, UserManager gets the
								// default #e76414, while the pref keeps the empty value.
								UserManager.getInstance().setThemeColor(themeColor.length() > 0 ? themeColor : "#e76414");
								editor.putInt("IsOpenWechatLogin", data.getData().getIsOpenWechatLogin());
								editor.putInt("IsSendRegistSMS", data.getData().getIsSendRegistSMS());
								editor.putInt("IsShowSource", data.getData().getIsShowSource());
								editor.putInt("IsShowReadCount", data.getData().getIsShowReadCount());
								editor.putInt("IsShowSummary", data.getData().getIsShowSummary());
								editor.putInt("IsShowPostDateTime", data.getData().getIsShowPostDateTime());
								editor.commit();
								// Stores the announce text that the next launch reads back into
								// sessionToken.
								announceHelper.setAnnounce(data.getData().getAnnounce());

								List<LoginMessjson.VerList> list = data.getData().getVerList();// 服务器端软件列表
								// Only entries with TypeId 2 are used. If several match, the last
								// one wins.
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getTypeId() == 2) {
										application.appVersion = list.get(i).getVer();
										application.appUrl = list.get(i).getUrl();
										application.appUpdateInfo = list.get(i).getInfo();
									}
								}
								application.logcode = loginFirst;
								// This is the empty-sessionToken path to checkUpdateTime. The
								// non-empty case was already handled in initAfterPermissions.
								if (TextUtils.isEmpty(sessionToken)) {
									checkUpdateTime();// 检测数据更新
								}
							} else {
								// A non-zero code or missing data resets loginFirst to 0. That
								// lets fetchUserInfo clear the login on a failed lookup.
								loginFirst = 0;
								if (TextUtils.isEmpty(sessionToken)) {
									checkUpdateTime();// 检测数据更新
								}
							}
						}
					}

					@Override
					protected void onFailure(Throwable e, boolean networkRequest) throws Exception {
						// A failed request still moves startup on to the update check when
						// sessionToken is empty.
						if (TextUtils.isEmpty(sessionToken)) {
							checkUpdateTime();// 检测数据更新
						}
					}
				}));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE_PERMISSIONS) {
			// The indexes follow the order in onResume: phone state, then write storage, then read
			// storage.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
				// 授权成功
				initAfterPermissions();
			} else {
				//授权失败
				ToastUtil.makeText(this, R.string.permission_please_be_give).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The main tab is started with INTENT_CHECK_UPDATE set. For a push launch, the article screen
	 * is started on top of it before this activity finishes.
	 */
	private void goToMainTab() {
		Intent homeIntent = new Intent(this, TransactionMainTabAct.class);
		homeIntent.putExtra("INTENT_CHECK_UPDATE", true);
		LoadingActivity.this.startActivity(homeIntent);
		if (pushLaunch) {// 推送过来的文章
			openWebNews();
		}
		LoadingActivity.this.finish();
	}

	// 点击推送的文章
	private void openWebNews() {
		// The column name, column id and module id are fixed values. Only the pushed article comes
		// from the launch intent.
		Intent mIntent = new Intent(LoadingActivity.this, WebNewsHasCommentActivity.class);
		mIntent.putExtra("INTENT_COLUMN_NAME", "");
		mIntent.putExtra("INTENT_COLUMN_ID", 0L);
		mIntent.putExtra("EXTRA_MODULE_ID", -1);

		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", pushArticle);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}


	// 保存classify
	private void saveClassify(ClassifyList classifyList) throws SQLException {
		// Each item's list index is stored as its position, and each item gets a relation row with
		// the values 4L and -1L.
		for (int i = 0; i < classifyList.size(); i++) {
			final ClassifyInfo classify = classifyList.get(i);
			classify.setPosition(i);
			classifyDao.createOrUpdate(classify);
			classifyRelationDao.create(new ClassifyRelation(classify, 4L, -1L));
		}
	}
	@SuppressLint("MissingPermission")
	private String getPhoneNumber() {
		// The line number is read only when a non-empty device id is available. Otherwise the
		// method returns null.
		String deviceId = telephonyManager.getDeviceId();// 获取智能设备唯一编号
		if (deviceId != null && !deviceId.equals("")) {
			return telephonyManager.getLine1Number();// 获取本机号码
		}
		return null;
	}

	/**
	 * 获取当前手机已安装应用程序的versionCode
	 *
	 * @param context 上下文环境
	 * @return 返回当前手机已安装应用程序的版本号
	 */
	public int getLocalVersion(Context context) {
		// Stays 0 when the package lookup fails.
		int localVersion = 0;
		try {
			PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
			localVersion = packageInfo.versionCode;
			LogUtil.d("TAG", "本软件的版本号。。" + localVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return localVersion;
	}
}
