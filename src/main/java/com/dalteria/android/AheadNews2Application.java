/*
 * Keeps process-wide UI state in public fields plus a list of open activities. onCreate publishes
 * the instance and initializes UserManager, and BaseCommonActivity adds each activity on create
 * and removes it on destroy.
 */
package com.dalteria.android;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：保存主界面、当前选中的tab、版本更新信息与打开的Activity列表
 */
public class AheadNews2Application extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static AheadNews2Application instance;

	/** 主界面(TransactionMainTabAct) */
	public Activity mainActivity;
	/** 主界面当前选中的tab */
	public int tabHostId = 0;
	/** 主界面已经启动过 */
	public boolean stepMain = false;
	/** 服务器下发：1为必须先登录 */
	public int logcode = 0;
	/** 服务器上的最新版本、下载地址与更新说明 */
	public String appVersion = "";
	public String appUrl = "";
	public String appUpdateInfo = "";
	/** 当前回复的评论id */
	public int PinLunID;

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static AheadNews2Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		UserManager.init(this);
	}

	public void addActivity(Activity activity) {
		// Null and repeated registrations are ignored, so each activity appears at most once.
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有打开的Activity
	 */
	public void clearActivityList() {
		// Looping over a copy taken before clearing means removeActivity calls made while
		// activities finish cannot change the list being iterated.
		List<Activity> copy = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : copy) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用
	 */
	public void finish() {
		clearActivityList();
		mainActivity = null;
		stepMain = false;
	}
}
