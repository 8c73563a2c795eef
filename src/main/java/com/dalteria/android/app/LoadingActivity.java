/*
 * Drives the launch screen. Once storage, phone-state and coarse-location permissions are granted,
 * it records screen metrics and cache directories in ApiConfig, starts the push SDK, and runs a
 * fixed chain of background steps. LoginMessTask loads the newspaper group settings into the
 * "PrefsFile" preferences and, while "feedcode" is non-zero, posts device details.
 * LoadClassifyTask then refreshes the cached column list when the server's update timestamp
 * changes, and through the handler starts GetUserTokenTask to check the stored session. That
 * result either opens LoginActivity when logcode is 1 or calls GotoMain, which shows GuideActivity
 * or the main tab screen and forwards any push article; each step relies on fields written by the
 * one before.
 */
package com.dalteria.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.UserManager;
import com.dalteria.android.service.GTPushMsgIntentService;
import com.dalteria.android.service.GTPushService;
import com.dalteria.android.ApiConfig;
import com.dalteria.android.activity.base.BaseActivity;
import com.dalteria.android.activity.guide.GuideActivity;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyList;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.dao.ArticleDao;
import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.net.data.ClassifyParam;
import com.dalteria.android.bean.CommonResults;
import com.dalteria.android.net.data.FacilityParam;
import com.dalteria.android.net.data.GetTouchNewsParam;
import com.dalteria.android.bean.system.UpdateDateJson;
import com.dalteria.android.newparam.UpdateDateParam;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.dalteria.android.bean.system.GuidArtResult;
import com.dalteria.android.bean.system.LoginMessjson;
import com.dalteria.android.util.CommonMethod;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.RequestPermissionUtil;
import com.dalteria.android.weiget.ToastUtil;
import com.igexin.sdk.PushManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.LogHelper;
import com.totyu.lib.util.MySharedPreference;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.SQLException;
import java.util.List;

public class LoadingActivity extends BaseActivity{
	
	/**
	 * Article carried in the launching intent under "NEWS_DATA_LIST" when the app is opened from a
	 * push; it is later forwarded to GuideActivity or WebNewsHasCommentActivity.
	 */
	private Article mArticle ;

	/**
	 * Read from the "INTENT_ISPUSH" extra. When true, the intent must also carry the article,
	 * because PermissionSuccessEvent calls mArticle.getId() straight away.
	 */
	private boolean isPush;
	
	public static final String TAG = "LoadingActivity";
	
	/**
	 * Opened in onCreate and shared by every DAO built in this activity.
	 */
	private DatabaseHelper helper;
	
	/**
	 * Assigned in PermissionSuccessEvent before LoginMessTask starts; every later task reads or
	 * writes this "PrefsFile" instance.
	 */
	private SharedPreferences settings;
	
	/**
	 * Copied from the server's IsLoginFirst flag. A value of 1 sends the user to LoginActivity
	 * when the token check fails; it is reset to 0 when the settings call returns a non-zero code.
	 */
	private int logcode;
	
	/**
	 * Stored "feedcode", defaulting to 1. SubmitCommentTask runs while it is non-zero and saves 0
	 * after a successful post, so later launches skip it.
	 */
	private int code;
	
	private ArticleDao dao;
	
	private ClassifyDao classifyDao;
	
	private ClassifyRelationDao classifyRelationDao;
	
	private String username,password;
	
	/**
	 * Used by getLine1Number, which runs inside SubmitCommentTask after PermissionSuccessEvent has
	 * set this.
	 */
	private TelephonyManager tm;
	
	//更新时间
	private int saveuptime;
	/**
	 * Timestamp returned by GetClassifyLastUpdateDate, or 0 when that call fails.
	 */
	private int getDate;
	/**
	 * Set by getclu only after the old relations are deleted and every new row is written;
	 * LoadClassifyTask saves the new timestamp only when this is true.
	 */
	private boolean cluSaved;
	
	private int IsOpenWechatLogin;
	/**
	 * Starts as the cached "ThemeColor" (default "#00ffff") and is replaced by the server value in
	 * LoginMessTask.
	 */
	private String themeColor;
	
	
	/**
	 * Created on the main thread during field initialisation. LoadClassifyTask runs on a plain
	 * thread and posts here, so GetUserTokenTask is started from the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			new GetUserTokenTask().execute();
	    }
	};
	
	/**
	 * Service class handed to PushManager.initialize.
	 */
	private Class userPushService = GTPushService.class;
	/**
	 * Used both as the permission request code and as the request code for LoginActivity, so
	 * onActivityResult and onRequestPermissionsResult both match against 0.
	 */
	private static final int REQUEST_PERMISSION_LOADING = 0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 6 from LoginActivity continues to GotoMain; any other result leaves the
		// loading screen showing.
		if (requestCode == REQUEST_PERMISSION_LOADING && resultCode == 6){//成功
			GotoMain();
		}
	}

	/**
	 * Must run before any network task: SubmitCommentTask reads the screen size stored here, and
	 * the cache paths are set here.
	 */
	public void start() {
		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// currentPage holds the screen height and pageCount the width; SubmitCommentTask sends
		// them as width*height, e.g. "1080*1920".
		ApiConfig.currentPage = getResources().getDisplayMetrics().heightPixels;
		ApiConfig.pageCount = getResources().getDisplayMetrics().widthPixels;
		ApiConfig.totalCount = getStatusBarHeight();
		String path;
		// Uses <external storage>/<package> when external storage is mounted, otherwise
		// /data/data/<package>; the five ApiConfig paths below are subfolders of that root.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageName();				// 建立程序文件夹
		} else {
			path = Environment.getDataDirectory().getPath() + "/data/" + getPackageName();
		}
		ApiConfig.cachedNodeId = path+"/tmp";
		ApiConfig.cachedCityName = path+"/cache";
		ApiConfig.cachedCityCode = path+"/pic";
		ApiConfig.cachedToken = path+"/upd";
		ApiConfig.cachedDeviceKey = path+"/download";
		// mkdirs returns false when the folder already exists, so the empty branches let repeat
		// launches continue.
		if (!new File(ApiConfig.cachedNodeId).mkdirs()){}
		if (!new File(ApiConfig.cachedCityName).mkdirs()) {}
		// A ".nomedia" file keeps the Android media scanner from indexing images stored in these
		// folders.
		if (!new File(ApiConfig.cachedCityName, ".nomedia").mkdir()) {}
		if (!new File(ApiConfig.cachedCityCode).mkdirs()) {}
		if (!new File(ApiConfig.cachedCityCode, ".nomedia").mkdir()) {}
		if (!new File(ApiConfig.cachedToken).mkdirs()) {}
		if (!new File(ApiConfig.cachedDeviceKey).mkdir()) {}
		UserManager.init(this);
	}
	
	/**
	 * 获得状态栏高度
	 */
	private int getStatusBarHeight() {
		// 获得状态栏高度
		Class<?> clazz;
		Object obj;
		Field field;
		int x, statusBarHeight = 0;
		try {
			// Reads the hidden status_bar_height dimension id through reflection; any failure,
			// such as the class or field not being reachable, returns 0.
			clazz = Class.forName("com.android.internal.R$dimen");
			obj = clazz.newInstance();
			field = clazz.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			return 0;
		}
		return statusBarHeight;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadstate_layout);
		helper = getHelper();
		// Opens or creates the database on the main thread before any DAO is built.
		helper.getReadableDatabase();
        // The callback runs when all three permissions are already held; otherwise the system
        // dialog result arrives in onRequestPermissionsResult.
        RequestPermissionUtil.request(LoadingActivity.this, REQUEST_PERMISSION_LOADING, new RequestPermissionUtil.RequestListener() {
            @Override
            public void callBack() {
                PermissionSuccessEvent();
            }
        }, RequestPermissionUtil.WRITE_EXTERNAL_STORAGE, RequestPermissionUtil.READ_PHONE_STATE,RequestPermissionUtil.ACCESS_COARSE_LOCATION);
    }

    /**
     * Entry point once permissions are held. It is reached either from the request callback or
     * from onRequestPermissionsResult, and it starts the task chain by executing LoginMessTask.
     */
    private void PermissionSuccessEvent() {
        start();
        PushManager.getInstance().initialize(this.getApplicationContext(), userPushService);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GTPushMsgIntentService.class);
        isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        if (isPush) {
            mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            LogHelper.i("PushActivity", "LoadingActivity里面的article.getId()" + mArticle.getId
                    () + "article.getTypeValue()=" + mArticle.getTypeValue());
        }
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        application.stepMain = true;
        // Applies the user's saved push preference on each launch, so the SDK state matches the
        // in-app setting.
        if (UserManager.getInstance().isTurnOnPush()) {
            PushManager.getInstance().turnOnPush(this.getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(this.getApplicationContext());
        }
        // These values are read before LoginMessTask overwrites them, so they hold the previous
        // launch's server settings, or the defaults on first run.
        settings = this.getSharedPreferences("PrefsFile", MODE_PRIVATE);
        saveuptime = settings.getInt("uptime", 0);
        themeColor = settings.getString("ThemeColor", "#00ffff");
        IsOpenWechatLogin = settings.getInt("IsOpenWechatLogin", 1);
        code = settings.getInt("feedcode", 1);
        try {
            dao = new ArticleDao(helper);
        } catch (SQLException e) {

        }
        new LoginMessTask().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_LOADING) {
            // Indexes 0 to 2 match the three permissions in the order requested in onCreate. If
            // any is denied, a toast is shown and the chain never starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                PermissionSuccessEvent();
            } else {
                Toast.makeText(this, "您未赋予权限，app不能启动，请赋予权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	/**
	 * First network step. It fetches the newspaper group settings and always starts
	 * LoadClassifyTask afterwards, even when the request fails.
	 */
	private class LoginMessTask extends AsyncTask<URL, Void, LoginMessjson>{
		@SuppressWarnings("deprecation")
		@Override
		protected LoginMessjson doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(LoadingActivity.this, 2);
			
			LoginMessjson messJson = mAccessor.execute("https://cmsapi.example/api/Newspaper/GetNewspaperGroup?Id=8908", null, LoginMessjson.class);
			
			return messJson;
		}
		
		@Override
		protected void onPostExecute(LoginMessjson result) {
			super.onPostExecute(result);
			// Posting device details runs alongside the rest of the chain and does not block
			// navigation.
			if (code != 0) {
				new SubmitCommentTask().execute();
			}
			if (result!=null) {
				if (result.getCode()==0) {
					if (result.getData()!=null) {
						// If the response has no data, logcode keeps its previous value, which is
						// 0 on a fresh activity.
						logcode=result.getData().getIsLoginFirst();				
							SharedPreferences.Editor editor = settings.edit();
							themeColor=result.getData().getThemeColor();
							editor.putString("ThemeColor", themeColor);
							// An empty server colour falls back to "#e76414" for UserManager,
							// while the empty string itself is still saved to preferences.
							UserManager.getInstance().setThemeColor(themeColor.length() > 0 ? themeColor : "#e76414");
							editor.putInt("IsOpenWechatLogin", result.getData().getIsOpenWechatLogin());
							editor.putInt("IsSendRegistSMS", result.getData().getIsSendRegistSMS());
							editor.putInt("IsShowSource", result.getData().getIsShowSource());
							editor.putInt("IsShowReadCount", result.getData().getIsShowReadCount());
							editor.putInt("IsShowSummary", result.getData().getIsShowSummary());
							editor.putInt("IsShowPostDateTime", result.getData().getIsShowPostDateTime());
							editor.commit();
							MySharedPreference mySharedPreference = new MySharedPreference(LoadingActivity.this);
							mySharedPreference.setNewspaperGroupKey(result.getData().getAnnounce());
							// Only entries with type id 2 fill the application's version fields;
							// if several match, the last one wins.
							List<LoginMessjson.Data.VerList> lists = result.getData().getVerList();
							for (int i = 0; i < lists.size(); i++) {
								if (lists.get(i).getTypeId()==2) {
									application.appVersion = lists.get(i).getVer();
									application.appUrl = lists.get(i).getUrl();
									application.appUpdateInfo = lists.get(i).getInfo();
								}		
							}
							application.logcode = logcode;
					}
				} else {
					logcode=0;
				}
			}
			// Runs on a plain thread because getclu makes a blocking network call and writes to
			// the database.
			new Thread(new LoadClassifyTask()).start();
		}
	}

	/**
	 * Third step. It checks the stored session token and decides between LoginActivity and
	 * GotoMain.
	 */
	private class GetUserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult> {
		@Override
		protected GetUserInfoResult doInBackground(URL... params) {
			GetUserInfoResult result = null;
			// With no stored session, result stays null, so onPostExecute goes straight to the
			// logcode check.
			if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
				JSONAccessor mAccessor = new JSONAccessor(LoadingActivity.this, 2);
				result = (GetUserInfoResult) mAccessor.execute("https://cmsapi.example/api/User/GetUserinfoByToken"+"?Token="+UserManager.getInstance().getSessionId(), null, GetUserInfoResult.class);
			}
			return result;
		}

		@Override
		protected void onPostExecute(GetUserInfoResult result) {
			super.onPostExecute(result);
			// Outcomes: code 0 refreshes the user data and continues; a non-zero code opens login
			// when logcode is 1, and otherwise clears the login data and continues; no response
			// opens login when logcode is 1, and otherwise continues.
			if (result != null) {
				int Code = result.getCode();
				if (Code == 0) {
					if (result.getIntegral() > 0 ) {
						ToastUtil.makeIntegralToast(LoadingActivity.this,R.drawable.icon_toast_scdl,"每日登录",result.getIntegral()).show();
					}
					if (result.getData() != null) {
						UserManager.getInstance().setIsBindQQ(result.getData().getIsBindQQ());
						UserManager.getInstance().setIsBindWeChat(result.getData().getIsBindWeChat());
						UserManager.getInstance().setIsBindWeiBo(result.getData().getIsBindWeiBo());
						UserManager.getInstance().setIsTemp(result.getData().getIsTemp());
						// A null token is stored as an empty string so setLoginInfo always
						// receives a value.
						String token = result.getToken();
						if (token == null) {
							token = "";
						}
						UserManager.getInstance().setLoginInfo(result.getData().getUser_Name(), "",result.getData().getID(), token,result.getData().getMobilePhone());
						GotoMain();
					} else {
						GotoMain();
					}
				} else if (logcode == 1) {//如果是1 打开登录界面
					Intent it = new Intent(LoadingActivity.this, LoginActivity.class);
					// Started for a result so onActivityResult can resume with GotoMain when the
					// login screen returns 6.
					LoadingActivity.this.startActivityForResult(it, REQUEST_PERMISSION_LOADING);
				} else {
					UserManager.getInstance().clearLoginInfo();
					GotoMain();
				}
			} else if (logcode == 1) {//如果是1 打开登录界面
				Intent it = new Intent(LoadingActivity.this, LoginActivity.class);
				LoadingActivity.this.startActivityForResult(it, REQUEST_PERMISSION_LOADING);
			} else {
				GotoMain();
			}
		}
	}
	
	/**
	 * With no network, it opens the main tab screen directly, without the update-check flag and
	 * without forwarding a push article.
	 */
	public void GotoMain() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			new LoadingNewsTaskNew().execute();
		} else {
			Intent intent = new Intent(this, TransactionMainTabAct.class);
			startActivity(intent);
			finish();
		}	
	}
	
	/**
	 * Used when there are no guide articles. The main screen starts first, then the pushed article
	 * screen is opened on top of it, and the loading activity is then finished.
	 */
	private void gotoMainActivity(){
		Intent intent = new Intent(LoadingActivity.this, TransactionMainTabAct.class);
		intent.putExtra("INTENT_CHECK_UPDATE", true);
		startActivity(intent);
		if (isPush) {
			gotoNextActivity();
		}
		finish();
	}
	
    private void gotoNextActivity() {
        Intent intent = new Intent(this, WebNewsHasCommentActivity.class);
        intent.putExtra("INTENT_COLUMN_NAME", "");
        // The column id extra is passed as a long (0l), so the receiver must read it as a long.
        intent.putExtra("INTENT_COLUMN_ID", 0l);
        intent.putExtra("EXTRA_MODULE_ID", -1);
        LogHelper.i("GuideActivity", "我有推送并且并且跳转了");
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", mArticle);
        intent.putExtras(bundle);
        startActivity(intent);
    }
	
	/**
	 * Fetches the touch news list for newspaper 8908 and reports whether it contains at least one
	 * article.
	 */
	private class LoadingNewsTaskNew extends AsyncTask<Void, Void, Boolean>{

		private GuidArtResult guidresult;
		private int time;
		@Override 
		protected Boolean doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(LoadingActivity.this, 2);
			GetTouchNewsParam param = new GetTouchNewsParam();
			param.setNid("8908");
			guidresult = (GuidArtResult) accessor.execute("https://cmsweb.example/api/Article/TouchNewsList", param, GuidArtResult.class);
			if (guidresult!=null && guidresult.getTouchArticleList()!=null
					&& guidresult.getTouchArticleList().size()>0) {
				return true;
			} else {
					return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A non-empty list opens GuideActivity with the whole GuidArtResult, and any push
			// article is passed along so GuideActivity can forward it.
			if (result != null && result) {
				Intent guidintent = new Intent(LoadingActivity.this,GuideActivity.class);
				Bundle bundlelist = new Bundle();
				bundlelist.putSerializable("GUID_NEWS_LIST", guidresult);
				guidintent.putExtras(bundlelist);
				if (isPush) {
					Bundle bundle = new Bundle();
					guidintent.putExtra("INTENT_ISPUSH", isPush);
					bundle.putSerializable("NEWS_DATA_LIST", mArticle);
					guidintent.putExtras(bundle);
				}
				startActivity(guidintent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				finish();
			} else {
				gotoMainActivity();
			}
		}
	}
	
	/**
	 * Posts device, screen and user details to SaveDetailInfo; it only runs while the stored
	 * "feedcode" is non-zero.
	 */
	private class SubmitCommentTask extends AsyncTask<URL, Void, CommonResults> {
		@SuppressWarnings("deprecation")
		@Override
		protected CommonResults doInBackground(URL... params) {
			JSONAccessor Accessor = new JSONAccessor(LoadingActivity.this, 1);
			FacilityParam feedbacksParam = new FacilityParam();
			feedbacksParam.setKey("APP_KEY_PLACEHOLDER");
			feedbacksParam.setDeviceToken(CommonMethod.getDeviceId(LoadingActivity.this));
			// May be null: getLine1Number returns a number only when the device id is non-empty.
			feedbacksParam.setTelNumber(getLine1Number());
			feedbacksParam.setMobileplat(Build.BRAND + "*" + Build.MODEL);
			feedbacksParam.setOsVer(Build.VERSION.RELEASE);
			feedbacksParam.setGPS(" ");
			feedbacksParam.setMobileType("2");
			feedbacksParam.setNewspaperGroupIdx("8908");
			// Sent as width*height from the metrics stored by start().
			feedbacksParam.setScreenPoint(ApiConfig.pageCount + "*" + ApiConfig.currentPage);
			feedbacksParam.setKeyType("3");
			feedbacksParam.setUid(String.valueOf(UserManager.getInstance().getUserId()));
			CommonResults results = (CommonResults)Accessor.execute("https://cmsapi.example/api/Device/SaveDetailInfo", feedbacksParam, CommonResults.class);
			return results;
		}

		@Override
		protected void onPostExecute(CommonResults result) {
			// Saves the code, which is 0 here, so the next launch skips this post; a failure
			// leaves "feedcode" unchanged and the post runs again next time.
			if (result != null && result.getCode()==0) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("feedcode", result.getCode());
				editor.commit();
			}
		}
	}
	


	/**
	 * For each fetched column, createOrUpdate stores the column, then a new relation row is
	 * created with 4 and -1, the same values getclu sends as type id and parent index.
	 */
	private void insertOrUpdate(ClassifyList ClassifyList) throws SQLException {
		for (int i = 0; i < ClassifyList.size(); i++) {
			ClassifyInfo bi = ClassifyList.get(i);
			classifyDao.createOrUpdate(bi);
			ClassifyRelation br = new ClassifyRelation(bi, 4L, -1L);
			classifyRelationDao.create(br);
		}
	}
	
	/**
	 * Runs on the LoadClassifyTask thread. The old type-4 relations are deleted before inserting,
	 * so rows from a previous fetch do not pile up; a null or empty response leaves the stored
	 * rows untouched and cluSaved false.
	 */
	public void getclu() {
		cluSaved = false;
		JSONAccessor Accessor = new JSONAccessor(this, 2);
    	ClassifyParam param = new ClassifyParam();
    	param.setNid("8908");
    	param.setPidx("-1");
    	param.setTypeId(String.valueOf(4L));
    	ClassifyList Classify = (ClassifyList) Accessor.execute("https://cmsweb.example/api/Article/Classify", param, ClassifyList.class);
 		if (Classify!=null) {
			if (Classify.size()> 0) {
				try {
					classifyDao = new ClassifyDao(helper);
					classifyRelationDao = new ClassifyRelationDao(helper);
					
					try{
						classifyRelationDao.delete(4L);
						insertOrUpdate(Classify);
						// Reached only if the delete and every insert succeed; any exception keeps
						// cluSaved false so the timestamp is not saved.
						cluSaved = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 栏目更新时间变化时重新拉取栏目，之后校验用户登录信息
	private class LoadClassifyTask implements Runnable {
		@Override
		public void run() {
			JSONAccessor access;
			access = new JSONAccessor(LoadingActivity.this, 2);
			UpdateDateParam DateParam = new UpdateDateParam();
			DateParam.setNewspaperIdx(Integer.parseInt("8908"));
			DateParam.setType(4);
			UpdateDateJson DateJson = (UpdateDateJson) access.execute("https://cmsweb.example/api/Article/GetClassifyLastUpdateDate", DateParam, UpdateDateJson.class);
			if (DateJson !=null) {
				getDate = DateJson.getTimeStamp();
				
				// Example: a saved 0, or a saved 1700 against a fetched 1750, triggers a refetch;
				// matching values skip it.
				if (saveuptime==0 || saveuptime!=getDate) {
					getclu();
					if (cluSaved) {
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("uptime", getDate);
						editor.commit();
					}
				}
			} else {
				// When the timestamp call fails and nothing was ever saved, it still tries to
				// fetch the columns but saves 0, so the next launch checks again.
				if (saveuptime ==0) {
					getclu();
					getDate = 0;
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("uptime", getDate);
					editor.commit();
				}
			}
			handler.sendEmptyMessage(0);
		}
	}
	
	private String getLine1Number() {
	    String phoneNumber = null;
	    
	        // Returns the line-1 number only when the device id is non-empty; otherwise it returns
	        // null.
	        if ((tm.getDeviceId() != null) && !tm.getDeviceId().equals("")) {
	            phoneNumber = tm.getLine1Number();
	        } 
	    //返回phoneNumber
	    return phoneNumber;
	}
}
