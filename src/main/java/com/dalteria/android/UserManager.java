/*
 * Wraps one private SharedPreferences file that holds the login record, app settings and location
 * data behind a lazily created singleton. Application.onCreate calls init first, and getInstance
 * falls back to initializing from the Application instance. LocationInfo reads and writes the same
 * file, so clearing login data leaves settings and location untouched. Every setter writes with
 * apply, so the next getter sees the value at once while the disk write finishes in the
 * background.
 */
package com.dalteria.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 用户与应用设置管理：登录信息、主题色、字体、推送、天气城市、定位、已读记录等，
 * 全部保存在 SharedPreferences 中。
 * <p>
 * 各界面以不同的名字取同一个对象（getUser / getUserInfo / getLoginInfo / getCurrentUser /
 * getInstance 取用户信息，getAppSettings / getAppSetting / getAppConfig / getConfig / getSettings /
 * getPreferences / getThemeConfig / getThemeInfo / getWeatherSettings / getGuideConfig /
 * getReadRecord / getPushInfo 取设置，getLocation / getLocationInfo / getLocationData /
 * getRegionInfo 取定位信息 LocationInfo），前两组都返回这一个单例。
 */
public class UserManager {

	/**
	 * Renaming this file name or any key below makes earlier saved values unreadable, since every
	 * getter then falls back to its default.
	 */
	private static final String PREFS_NAME = "UserManager";
	/**
	 * getThemeColor returns this until setThemeColor stores a value; BaseCommonActivity uses the
	 * same color as its own fallback.
	 */
	private static final String DEFAULT_THEME_COLOR = "#e76414";

	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_SESSION_ID = "sessionId";
	private static final String KEY_TEL = "tel";
	private static final String KEY_REAL_NAME = "realName";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_SEX = "sex";
	private static final String KEY_IS_TEMP = "isTemp";
	private static final String KEY_BIND_QQ = "isBindQQ";
	private static final String KEY_BIND_WECHAT = "isBindWeChat";
	private static final String KEY_BIND_WEIBO = "isBindWeiBo";
	private static final String KEY_THEME_COLOR = "themeColor";
	private static final String KEY_FONT = "mFont";
	private static final String KEY_TURN_ON_PUSH = "turnOnPush";
	private static final String KEY_WEATHER_CITY = "weatherCity";
	private static final String KEY_FRIST_LOGIN = "fristLogin";
	private static final String KEY_ZWH_TOP_ID = "ytMyFollowZwhTopId";
	private static final String KEY_GUIDE_HOME_LEFT = "guideHomeLeftFlg";
	private static final String KEY_GUIDE_INTERA_ADD = "guideInteraAddFlg";
	private static final String KEY_SERVICE_TIMESTAMP = "serviceTimeStamp";
	private static final String KEY_TAOCHENG_TIMESTAMP = "taochengTimeStamp";
	private static final String KEY_READ_IDS = "newsIsreadIds";
	private static final String KEY_PUSH_UID = "baiduUid";
	private static final String KEY_NEWS_COLUMN_ID = "newsColumnId";
	private static final String KEY_CITY = "city";
	private static final String KEY_PROVINCE = "province";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_ADD_CODE = "addCode";

	/**
	 * init replaces this object rather than updating it, so a caller holding an older reference
	 * keeps reading through that instance's prefs.
	 */
	private static UserManager instance;

	private final SharedPreferences prefs;
	/**
	 * Created once per UserManager and bound to the same prefs, so getLocationInfo returns the
	 * same object until init replaces the manager.
	 */
	private final LocationInfo locationInfo;

	private UserManager(Context context) {
		// Going through the application context keeps the singleton from holding on to an activity
		// that a caller passed in.
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		locationInfo = new LocationInfo(prefs);
	}

	/**
	 * 初始化，Application 与启动页调用
	 */
	public static synchronized void init(Context context) {
		// 同一进程内偏好文件对象不变；换了应用实例（偏好对象不同）时按新的重建
		if (instance == null || instance.prefs != context.getApplicationContext()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)) {
			instance = new UserManager(context);
		}
	}

	public static UserManager getInstance() {
		// init is synchronized but this null check is not, so two first calls on different threads
		// may both reach init; the second keeps the first instance because the prefs object
		// matches.
		if (instance == null && AheadNews2Application.getInstance() != null) {
			init(AheadNews2Application.getInstance());
		}
		// Null when called before the Application has been created.
		return instance;
	}

	// ---- 定位 ----
	public static LocationInfo getLocationInfo() {
		UserManager manager = getInstance();
		// Returns null instead of throwing when no manager exists, so callers must check.
		return manager == null ? null : manager.locationInfo;
	}

	// ================= 用户 =================

	/**
	 * 保存登录信息
	 */
	public void setLoginInfo(String userName, String password, long userId, String sessionId, String tel) {
		// The five login fields go through one editor, so they are stored together; real name,
		// email, sex and the binding flags are set separately.
		prefs.edit()
				.putString(KEY_USER_NAME, userName)
				.putString(KEY_PASSWORD, password)
				.putLong(KEY_USER_ID, userId)
				.putString(KEY_SESSION_ID, sessionId)
				.putString(KEY_TEL, tel)
				.apply();
	}

	/**
	 * 退出登录：清除登录信息
	 */
	public void clearLoginInfo() {
		// Removes every user key, including profile and binding fields, but keeps theme, font,
		// push, weather, guide, timestamp, read-id and location keys.
		prefs.edit()
				.remove(KEY_USER_NAME)
				.remove(KEY_PASSWORD)
				.remove(KEY_USER_ID)
				.remove(KEY_SESSION_ID)
				.remove(KEY_TEL)
				.remove(KEY_REAL_NAME)
				.remove(KEY_EMAIL)
				.remove(KEY_SEX)
				.remove(KEY_IS_TEMP)
				.remove(KEY_BIND_QQ)
				.remove(KEY_BIND_WECHAT)
				.remove(KEY_BIND_WEIBO)
				.apply();
	}

	public boolean isLogin() {
		// A session id that is stored but empty counts as logged out, the same as one never
		// stored.
		return !TextUtils.isEmpty(getSessionId());
	}

	public String getSessionId() {
		return prefs.getString(KEY_SESSION_ID, "");
	}

	public void setSessionId(String sessionId) {
		prefs.edit().putString(KEY_SESSION_ID, sessionId).apply();
	}

	public String getUserName() {
		return prefs.getString(KEY_USER_NAME, "");
	}

	public long getUserId() {
		// Returns 0 when no user id is stored, for example after clearLoginInfo.
		return prefs.getLong(KEY_USER_ID, 0L);
	}

	public String getTel() {
		return prefs.getString(KEY_TEL, "");
	}

	public void setTel(String tel) {
		prefs.edit().putString(KEY_TEL, tel).apply();
	}

	public void setRealName(String realName) {
		prefs.edit().putString(KEY_REAL_NAME, realName).apply();
	}

	public void setEmail(String email) {
		prefs.edit().putString(KEY_EMAIL, email).apply();
	}

	/** 性别：true 男 */
	public boolean getSex() {
		return prefs.getBoolean(KEY_SEX, true);
	}

	public void setSex(boolean sex) {
		prefs.edit().putBoolean(KEY_SEX, sex).apply();
	}

	/** 是否为正式用户：0 临时用户 */
	public int getIsTemp() {
		// Defaults to 0, the temporary-user value, when nothing is stored.
		return prefs.getInt(KEY_IS_TEMP, 0);
	}

	public void setIsTemp(int isTemp) {
		prefs.edit().putInt(KEY_IS_TEMP, isTemp).apply();
	}

	public void setIsBindQQ(int isBindQQ) {
		prefs.edit().putInt(KEY_BIND_QQ, isBindQQ).apply();
	}

	public void setIsBindWeChat(int isBindWeChat) {
		prefs.edit().putInt(KEY_BIND_WECHAT, isBindWeChat).apply();
	}

	public void setIsBindWeiBo(int isBindWeiBo) {
		prefs.edit().putInt(KEY_BIND_WEIBO, isBindWeiBo).apply();
	}

	/** 新闻栏目的上级栏目id */
	public long getNewsColumnId() {
		return prefs.getLong(KEY_NEWS_COLUMN_ID, 0L);
	}

	// ================= 设置 =================

	public String getThemeColor() {
		return prefs.getString(KEY_THEME_COLOR, DEFAULT_THEME_COLOR);
	}

	public void setThemeColor(String themeColor) {
		prefs.edit().putString(KEY_THEME_COLOR, themeColor).apply();
	}

	/** 正文字号倍数："0.8" "1" "1.2" "1.4" "1.6" */
	public String getmFont() {
		return prefs.getString(KEY_FONT, "1");
	}

	public void setmFont(String mFont) {
		prefs.edit().putString(KEY_FONT, mFont).apply();
	}

	public boolean isTurnOnPush() {
		// Push counts as on until setTurnOnPush(false) is stored.
		return prefs.getBoolean(KEY_TURN_ON_PUSH, true);
	}

	public void setTurnOnPush(boolean turnOnPush) {
		prefs.edit().putBoolean(KEY_TURN_ON_PUSH, turnOnPush).apply();
	}

	public String getWeatherCity() {
		return prefs.getString(KEY_WEATHER_CITY, "");
	}

	public void setWeatherCity(String weatherCity) {
		prefs.edit().putString(KEY_WEATHER_CITY, weatherCity).apply();
	}

	public boolean isFristLogin() {
		// Reads true on a fresh install and stays true until setFristLogin(false) is stored.
		return prefs.getBoolean(KEY_FRIST_LOGIN, true);
	}

	public void setFristLogin(boolean fristLogin) {
		prefs.edit().putBoolean(KEY_FRIST_LOGIN, fristLogin).apply();
	}

	/** 我的关注：政务号顶级分类id */
	public String getYtMyFollowZwhTopId() {
		return prefs.getString(KEY_ZWH_TOP_ID, "");
	}

	public boolean ismGuideHomeLeftFlg() {
		// Both guide flags read true when nothing is stored.
		return prefs.getBoolean(KEY_GUIDE_HOME_LEFT, true);
	}

	public boolean ismGuideInteraAddFlg() {
		return prefs.getBoolean(KEY_GUIDE_INTERA_ADD, true);
	}

	public void setmGuideInteraAddFlg(boolean flg) {
		prefs.edit().putBoolean(KEY_GUIDE_INTERA_ADD, flg).apply();
	}

	public String getServiceTimeStamp() {
		return prefs.getString(KEY_SERVICE_TIMESTAMP, "");
	}

	public void setServiceTimeStamp(String timeStamp) {
		prefs.edit().putString(KEY_SERVICE_TIMESTAMP, timeStamp).apply();
	}

	public String getTaochengTimeStamp() {
		return prefs.getString(KEY_TAOCHENG_TIMESTAMP, "");
	}

	public void setTaochengTimeStamp(String timeStamp) {
		prefs.edit().putString(KEY_TAOCHENG_TIMESTAMP, timeStamp).apply();
	}

	/** 已读新闻id，逗号分隔 */
	public String getNewsIsreadIds() {
		return prefs.getString(KEY_READ_IDS, "");
	}

	/** 记一条已读新闻id */
	public void setNewsIsreadIds(String id) {
		String ids = getNewsIsreadIds();
		// Appends without checking for an existing entry: with "" stored, "12" gives "12"; then
		// "34" gives "12,34", and "12" again gives "12,34,12".
		prefs.edit().putString(KEY_READ_IDS, ids.length() == 0 ? id : ids + "," + id).apply();
	}

	/** 推送客户端id */
	public String getmBaiduUid() {
		return prefs.getString(KEY_PUSH_UID, "");
	}

	public void setmBaiduUid(String uid) {
		prefs.edit().putString(KEY_PUSH_UID, uid).apply();
	}

	// ================= 定位 =================

	/**
	 * 定位信息：省、市、经纬度与选中的区划代码
	 */
	public static class LocationInfo {
		/**
		 * Holds only the prefs reference, so each getter reflects the latest saved location.
		 */
		private final SharedPreferences prefs;

		LocationInfo(SharedPreferences prefs) {
			this.prefs = prefs;
		}

		public String getCity() {
			return prefs.getString(KEY_CITY, "");
		}

		public String getProvince() {
			return prefs.getString(KEY_PROVINCE, "");
		}

		/** 经纬度 "经度,纬度"，未定位时为空 */
		public String getLocation() {
			return prefs.getString(KEY_LOCATION, "");
		}

		/** 保存定位结果 */
		public void setLocation(String province, String city, double longitude, double latitude) {
			// The coordinates are joined with Java's default double-to-string conversion, so
			// longitude 120.5 and latitude 30.25 are stored as "120.5,30.25".
			prefs.edit()
					.putString(KEY_PROVINCE, province)
					.putString(KEY_CITY, city)
					.putString(KEY_LOCATION, longitude + "," + latitude)
					.apply();
		}

		/** 选中的县市区划代码 */
		public String getAddCode() {
			// Stored apart from setLocation, so saving a new location leaves the selected area
			// code unchanged.
			return prefs.getString(KEY_ADD_CODE, "");
		}

		public void setAddCode(String addCode) {
			prefs.edit().putString(KEY_ADD_CODE, addCode).apply();
		}
	}
}
