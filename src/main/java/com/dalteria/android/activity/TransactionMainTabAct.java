/*
 * Hosts the app's five bottom tabs. onCreate picks a layout, fills a ViewPager with five fragments
 * and binds the tab buttons into static view fields, then may show notification or update dialogs.
 * Tab clicks and MAIN broadcasts write the shared app.tabHostId index, which drives both the pager
 * position and updateTabColors. Each page selection rebuilds the status bar style from the
 * selected fragment's class. The activity also handles the double-back exit, the no-network dialog
 * and, after an install result, opening a saved APK path with the system installer.
 */
package com.dalteria.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.AppConstants;
import com.dalteria.android.R;
import com.dalteria.android.activity.base.BaseNewActivity;
import com.dalteria.android.adapter.TabPagerAdapter;
import com.dalteria.android.fragment.home.DalteriaMainActivity;
import com.dalteria.android.fragment.home.NewsTabFragment;
import com.dalteria.android.fragment.interaction.InteractionTabFragment;
import com.dalteria.android.fragment.interaction.InteractionFragment;
import com.dalteria.android.fragment.interaction.ReportMaterialFragment;
import com.dalteria.android.fragment.service.LiveTabFragment;
import com.dalteria.android.fragment.service.CityTabFragment;
import com.dalteria.android.fragment.service.WebServiceFragment;
import com.dalteria.android.fragment.service.GovWindowFragment;
import com.dalteria.android.fragment.service.ServiceFragment;
import com.dalteria.android.fragment.service.DiscoveryFragment;
import com.dalteria.android.fragment.news.NewspaperFragment;
import com.dalteria.android.fragment.order.ReTaoChengFragment;
import com.dalteria.android.fragment.subscribe.SubscribeFragment;
import com.dalteria.android.fragment.mine.MineFragment;
import com.dalteria.android.fragment.home.YingtanMainFragment;
import com.dalteria.android.fragment.home.HomeFragment;
import com.dalteria.android.requestnet.download.DownLoadService;
import com.dalteria.android.util.LogUtil;
import com.dalteria.android.util.NetworkUtil;
import com.dalteria.android.util.NotificationUtil;
import com.dalteria.android.weiget.ViewPagerNoScroll;
import com.dalteria.android.weiget.dialog.CommentDialog;
import com.dalteria.android.weiget.ToastUtil;
import com.dalteria.android.weiget.immersion.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

/** 主界面，底部TAB切换 */
public class TransactionMainTabAct extends BaseNewActivity {

	/**
	 * The application object is also given this activity as mainActivity, and installApk starts
	 * the installer through that reference.
	 */
	private AheadNews2Application app;
	private ViewPagerNoScroll viewPager;
	ArrayList<Fragment> fragments;
	private LinearLayout bottomBar;
	private View topView;
	private View lineView;

	/** 底部TAB未选中时字体颜色值 */
	private String unselectedColor = "#969696";

	/**
	 * These are static, so they hold the views of the most recently created instance. bindTabViews
	 * assigns them and updateTabColors reads them.
	 */
	public static LinearLayout mBut0;
	public static ImageView mIv0;
	public static TextView mTv0;

	public static LinearLayout mBut1;
	public static ImageView mIv1;
	public static TextView mTv1;

	public static View mBut3;
	public static ImageView mIv3;
	public static TextView mTv3;

	public static LinearLayout mBut4;
	public static ImageView mIv4;
	public static TextView mTv4;

	public static LinearLayout mBut5;
	public static ImageView mIv5;
	public static TextView mTv5;

	/**
	 * onCreate replaces both with themeColor before any tab is colored, so these literals are only
	 * starting values.
	 */
	private String selectedTextColor = "#e76414";
	private String selectedIconColor = "#e76414";

	/** 上次点击back按钮的时间,两次时间差 < 2秒则退出app */
	private long lastBackPressTime = 0;

	/** BroadcastReceiver实现跨组件运行（页面内Tab切换） */
	private MessageBroadcastReceiver messageReceiver = null;
	/**
	 * initFragments creates this before it chooses the pages, so it is never null once onCreate
	 * has run. setCurrentPage relies on that when it calls selectChannel.
	 */
	private NewsTabFragment homeFragment;

	/** 状态栏使用白色背景、深色字体 */
	boolean isYanbianStyle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		// Each condition compares two fixed literals, so only the branch whose left side is 8908
		// runs. That branch sets the Yanbian-style layout and flag, and the same literal pattern
		// chooses the branches in the methods below.
		if ("8673".equals("8908")) {
			this.setContentView(R.layout.activity_main_yingtan);
			unselectedColor = "#777777";
		} else if ("2132".equals("8908")) {
			this.setContentView(R.layout.yingtan_main_tab_activity);
			unselectedColor = "#777777";
		} else if ("8607".equals("8908")) {
			this.setContentView(R.layout.activity_tabmain_jwt);
			unselectedColor = "#969696";
		} else if ("8908".equals("8908")) {
			this.setContentView(R.layout.activity_yanbian_tab);
			unselectedColor = "#969696";
			isYanbianStyle = true;
		} else {
			this.setContentView(R.layout.activity_main_tab);
			unselectedColor = "#969696";
		}
		app = (AheadNews2Application) getApplication();
		app.mainActivity = this;
		topView = findViewById(R.id.top_view);
		lineView = findViewById(R.id.line_main);
		// A white status bar with dark text is used when isYanbianStyle is set, otherwise the
		// theme color with light text. onPageSelected repeats this choice for pages that have no
		// special style.
		if (isYanbianStyle){
			ImmersionBar.with(this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).keyboardEnable(false).init();
		}else {
			ImmersionBar.with(this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).keyboardEnable(false).init();
		}
		bottomBar = (LinearLayout) findViewById(R.id.home_bottom);
		viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);
		fragments = new ArrayList<Fragment>();

		selectedTextColor = themeColor;
		selectedIconColor = themeColor;

		// Index 0 is the first page. Tab clicks, setCurrentPage and updateTabColors all read or
		// write this shared value.
		app.tabHostId = 0;

		// Order matters here. initFragments needs the viewPager and fragments set just above.
		// bindTabViews must run before the mIv0 and mTv0 calls below, or those static fields would
		// still be null on a first launch.
		this.registerMessageReceiver();
		this.initFragments();
		this.bindTabViews();

		mIv0.setColorFilter(Color.parseColor(selectedIconColor));
		if ("8673".equals("8908")) {
			mIv0.setImageResource(R.mipmap.icon_home_selected);
		}
		mTv0.setTextColor(Color.parseColor(selectedTextColor));

		if (!NetworkUtil.isNetworkAvailable(this)) {
			this.showNoNetworkDialog();
		}
		// isFirstInstall reads 0 when the key is absent, so only the first launch flips it to 1
		// and may ask for notification permission. The flag is committed before any dialog shows,
		// so the question is not repeated if the app closes while it is open. Later launches go
		// straight to the update check.
		SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		int isFirstInstall = sharedPreferences.getInt("isFirstInstall", 0);
		if (isFirstInstall == 0) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("isFirstInstall", 1);
			editor.commit();
			if(NotificationUtil.isNotificationEnabled(this)){
				gotoUpdate();
			}else {
				// On this path the update prompt appears only if the user presses cancel in the
				// permission dialog. Pressing confirm opens settings and skips the update check
				// for this launch.
				gotoNotificationSystermSettings();
			}
		}else {
			gotoUpdate();
		}

	}

	private void bindTabViews() {
		mBut0 = (LinearLayout) this.findViewById(R.id.main_tab0);
		mIv0 = (ImageView) this.findViewById(R.id.transaction_main_tab0_iv);
		mTv0 = (TextView) this.findViewById(R.id.transaction_main_tab0_tv);
		mBut1 = (LinearLayout) this.findViewById(R.id.main_tab1);
		mIv1 = (ImageView) this.findViewById(R.id.transaction_main_tab1_iv);
		mTv1 = (TextView) this.findViewById(R.id.transaction_main_tab1_tv);
		// Held as a plain View, because only setOnClickListener is called on it.
		mBut3 = this.findViewById(R.id.main_tab3);
		mIv3 = (ImageView) this.findViewById(R.id.transaction_main_tab3_iv);
		mTv3 = (TextView) this.findViewById(R.id.transaction_main_tab3_tv);
		// In the active branch the third tab's icon and text start in the selected color even
		// though tab 0 is current. updateTabColors keeps that icon tinted afterwards.
		if ("8908".equals("8908")) {
			mTv3.setTextColor(Color.parseColor(selectedTextColor));
			mIv3.setColorFilter(Color.parseColor(selectedIconColor));
		}
		mBut4 = (LinearLayout) this.findViewById(R.id.main_tabf);
		mIv4 = (ImageView) this.findViewById(R.id.transaction_main_tab4);
		mTv4 = (TextView) this.findViewById(R.id.transaction_main_tv4);
		mBut5 = (LinearLayout) this.findViewById(R.id.main_tabv);
		mIv5 = (ImageView) this.findViewById(R.id.transaction_main_iv5);
		mTv5 = (TextView) this.findViewById(R.id.transaction_main_tv5);

		// One listener instance serves all five buttons and tells them apart by view id.
		TabClickListener listener = new TabClickListener();
		mBut0.setOnClickListener(listener);
		mBut1.setOnClickListener(listener);
		mBut3.setOnClickListener(listener);
		mBut4.setOnClickListener(listener);
		mBut5.setOnClickListener(listener);
	}

	private void initFragments() {

		homeFragment = new NewsTabFragment();
		if ("8673".equals("8908")) {
			fragments.clear();
			fragments.add(new HomeFragment());
			fragments.add(new InteractionFragment());
			fragments.add(new ReportMaterialFragment());
			fragments.add(new SubscribeFragment());
			fragments.add(new MineFragment());
		} else if ("2132".equals("8908")) {
			fragments.clear();
			fragments.add(new YingtanMainFragment());
			fragments.add(homeFragment);
			fragments.add(new NewspaperFragment());
			fragments.add(new CityTabFragment());
			fragments.add(new MineFragment());
		} else if ("8607".equals("8908")) {
			fragments.clear();
			fragments.add(homeFragment);
			fragments.add(new WebServiceFragment());
			fragments.add(new GovWindowFragment());
			fragments.add(new ServiceFragment());
			fragments.add(new MineFragment());
		} else if ("8908".equals("8908")) {
			fragments.clear();
			fragments.add(new DalteriaMainActivity());
			fragments.add(new LiveTabFragment());
			fragments.add(new InteractionTabFragment());
			fragments.add(new ServiceFragment());
			fragments.add(new MineFragment());
		} else {
			fragments.clear();
			homeFragment = new NewsTabFragment();
			fragments.add(homeFragment);
			fragments.add(new ServiceFragment());
			fragments.add(new ReTaoChengFragment());
			fragments.add(new DiscoveryFragment());
			fragments.add(new MineFragment());
		}

		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabPagerAdapter);
		// With five pages, a limit of 5 keeps every fragment alive on both sides of any position,
		// so switching tabs does not recreate pages.
		viewPager.setOffscreenPageLimit(5);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// This only restyles the status bar. tabHostId and the tab colors are changed by the
			// code that moves the pager, not here.
			public void onPageSelected(int position) {
				ImmersionBar.with(TransactionMainTabAct.this).destroy();

				if (fragments.get(position) instanceof MineFragment) {
					ImmersionBar.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).keyboardEnable(false).init();

				} else if (fragments.get(position) instanceof SubscribeFragment) {
					ImmersionBar.with(TransactionMainTabAct.this).statusBarColor("#f9f9f9", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).keyboardEnable(false).init();
				} else if (fragments.get(position) instanceof ReportMaterialFragment
						|| fragments.get(position) instanceof InteractionFragment) {
					// Selecting either of these pages also resets AppConstants.pendingCount to 0.
					AppConstants.pendingCount = 0;
					ImmersionBar.with(TransactionMainTabAct.this).statusBarColor("#fafafa", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).keyboardEnable(false).init();
				} else {
					if(isYanbianStyle){
						ImmersionBar.with(TransactionMainTabAct.this).statusBarColor("#ffffff", 0.2f).statusBarDarkFont(true).titleBar(R.id.top_view).keyboardEnable(false).init();
					}else {
						ImmersionBar.with(TransactionMainTabAct.this).statusBarColor(themeColor, 0.2f).statusBarDarkFont(false).titleBar(R.id.top_view).keyboardEnable(false).init();
					}

				}
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setCurrentItem(0);
	}

	private class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ids map to positions 0, 1, 2, 3 and 4 in the order main_tab0, main_tab1, main_tab3,
			// main_tabf, main_tabv. An unknown id leaves tabHostId unchanged and only refreshes
			// the current tab.
			int id = v.getId();
			if (id == R.id.main_tab0) {
				app.tabHostId = 0;
			}
			if (id == R.id.main_tab1) {
				app.tabHostId = 1;
			}
			if (id == R.id.main_tab3) {
				app.tabHostId = 2;
			}
			if (id == R.id.main_tabf) {
				app.tabHostId = 3;
			}
			if (id == R.id.main_tabv) {
				app.tabHostId = 4;
			}
			if (("8673".equals("8908") || "2132".equals("8908"))
					&& fragments.get(app.tabHostId) instanceof NewsTabFragment) {
				setCurrentPage(app.tabHostId, 0);
			}
			updateTabColors();
			viewPager.setCurrentItem(app.tabHostId);
		}
	}

	/**
	 * Colors one tab as selected from app.tabHostId and resets the other four. For example,
	 * tabHostId 3 tints mIv4 and mTv4 and resets tabs 0, 1, 2 and 4.
	 */
	private void updateTabColors() {
		if (app.tabHostId == 0) {
			if ("8673".equals("8908")) {
				mIv0.setImageResource(R.mipmap.icon_home_selected);
			}
			mIv0.setColorFilter(Color.parseColor(selectedIconColor));
			mTv0.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv0.clearColorFilter();
			if ("8673".equals("8908")) {
				mIv0.setImageResource(R.mipmap.icon_home_unselected);
			}
			mTv0.setTextColor(Color.parseColor(unselectedColor));
		}

		if (app.tabHostId == 1) {
			if ("8673".equals("8908")) {
				mIv1.setImageResource(R.mipmap.icon_my_show_selected);
			}
			mIv1.setColorFilter(Color.parseColor(selectedIconColor));
			mTv1.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv1.clearColorFilter();
			if ("8673".equals("8908")) {
				mIv1.setImageResource(R.mipmap.icon_my_show);
			}
			mTv1.setTextColor(Color.parseColor(unselectedColor));
		}

		if (app.tabHostId == 2) {
			if ("8673".equals("8908")) {
				mIv3.setImageResource(R.mipmap.icon_news_top_selected);
			}
			mIv3.setColorFilter(Color.parseColor(selectedIconColor));
			mTv3.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			// In the active branch the third tab's icon stays tinted even when it is not selected;
			// only its text changes to unselectedColor.
			if ("8908".equals("8908")) {
				mIv3.setColorFilter(Color.parseColor(selectedIconColor));
			} else {
				if ("8673".equals("8908")) {
					mIv3.setImageResource(R.mipmap.icon_news_top);
				}
				mIv3.clearColorFilter();
			}
			mTv3.setTextColor(Color.parseColor(unselectedColor));
		}

		if (app.tabHostId == 3) {
			if ("8673".equals("8908")) {
				mIv4.setImageResource(R.mipmap.icon_subscibe_selected);
			}
			mIv4.setColorFilter(Color.parseColor(selectedIconColor));
			mTv4.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv4.clearColorFilter();
			if ("8673".equals("8908")) {
				mIv4.setImageResource(R.mipmap.icon_subscibe);
			}
			mTv4.setTextColor(Color.parseColor(unselectedColor));
		}

		if (app.tabHostId == 4) {
			if ("8673".equals("8908")) {
				mIv5.setImageResource(R.mipmap.icon_mine_selected);
			}
			mIv5.setColorFilter(Color.parseColor(selectedIconColor));
			mTv5.setTextColor(Color.parseColor(selectedTextColor));
		} else {
			mIv5.clearColorFilter();
			if ("8673".equals("8908")) {
				mIv5.setImageResource(R.mipmap.icon_mine_unselected);
			}
			mTv5.setTextColor(Color.parseColor(unselectedColor));
		}
	}
	/***************************************** 页面内TAB切换 START *********************************************/
	/** 通过BroadcastReceiver实现页面内TAB切换 */
	public class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The action must be MAIN and msg must be 0, and a missing msg also counts as 0. A
				// missing tabIndex or classifyid defaults to 0, so a bare MAIN broadcast moves to
				// the first tab and channel 0.
				if (intent.getAction().equals("android.intent.action.MAIN")
						&& intent.getIntExtra("msg", 0) == 0) {
					int tabNum = intent.getIntExtra("tabIndex", 0);
					// Out-of-range indices are dropped. For example, tabIndex 5 with five
					// fragments returns without any change.
					if (fragments == null || tabNum < 0 || tabNum >= fragments.size()) {
						return;
					}
					//Fragment需要根据页面需求来跳转某个频道
					int classifyId = intent.getIntExtra("classifyid",0);
					TransactionMainTabAct.this.setCurrentPage(tabNum,classifyId);
				}

			} catch (Exception e) {
				// Any exception, including the NullPointerException from a broadcast with no
				// action, is logged here and never leaves onReceive.
				e.printStackTrace();
				LogUtil.e("url",e.getMessage() );
			}
		}
	}

	/** 注册消息广播接收器 */
	private void registerMessageReceiver() {
		// The null check keeps registration to one per instance. onDestroy unregisters the
		// receiver and clears the field, so the two calls stay paired.
		if (this.messageReceiver == null) {
			this.messageReceiver = new MessageBroadcastReceiver();
			IntentFilter filter = new IntentFilter("android.intent.action.MAIN");// 只注册相同action的用于广播匹配的接收器
			registerReceiver(messageReceiver, filter);// 调用该方法用于广播的匹配和注册
		}
	}

	/**
	 * 设置当前显示的页面
	 *
	 * @param tabNum
	 */
	public void setCurrentPage(int tabNum,int classifyId) {
		// Unlike a tab click, this also passes classifyId to homeFragment.selectChannel, and it
		// moves the pager before recoloring. tabNum is not range-checked here; the broadcast
		// receiver checks it before calling.
		app.tabHostId = tabNum;
		viewPager.setCurrentItem(app.tabHostId);
		updateTabColors();
		homeFragment.selectChannel(classifyId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.messageReceiver != null) {
			TransactionMainTabAct.this.unregisterReceiver(messageReceiver);// 在destroy的时候注销消息广播
			this.messageReceiver = null;
		}
	}
	/***************************************** 页面内TAB切换 END *********************************************/
	public void gotoNotificationSystermSettings(){// 如果没有设置开启推送。最开始进入应用调用
		// Confirm opens the system notification settings and only dismisses the dialog. Cancel
		// dismisses it and goes on to the update check.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
				.setMessage(R.string.whether_to_open_notification_permission)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NotificationUtil.openNotificationSettings(TransactionMainTabAct.this);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						gotoUpdate();
					}
				}).show();

	}
	public void gotoUpdate(){
		// The local version is read from the version_name string resource; the remote one comes
		// from app.appVersion.
		String localVersion = this.getResources().getString(R.string.version_name);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Versions are compared part by part as numbers, so local "1.10" is newer than remote
		// "1.9". A null appVersion shows no prompt.
		if (this.app.appVersion != null && compareVersions(localVersion, this.app.appVersion) < 0) {
			// In the message, null update info becomes the text "null", literal backslash-r
			// sequences are removed, and literal backslash-n sequences become real line breaks.
			// For example, the text a\nb shows as two lines.
			builder.setTitle(R.string.app_name)
					.setMessage((this.app.appUpdateInfo + "").replace("\\r", "").replace("\\n", "\n"))
					.setPositiveButton(R.string.update_now,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// 开始下载安装包
									Intent notificationIntent = new Intent(TransactionMainTabAct.this,
											DownLoadService.class);
									// The download URL goes to DownLoadService. On API 26 and
									// above it is started as a foreground service, below that as a
									// plain service.
									notificationIntent.putExtra("url", TransactionMainTabAct.this.app.appUrl);
									if (Build.VERSION.SDK_INT >= 26) {
										startForegroundService(notificationIntent);
									} else {
										startService(notificationIntent);
									}
									dialog.dismiss();
								}
							})
					.setNegativeButton(R.string.update_wait,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
		}
	}

	/**
	 * Both strings are trimmed and split on dots, and missing trailing parts count as 0. So 2.1
	 * equals 2.1.0 and returns 0, while 2.1 against 2.1.3 returns -1 at the third part.
	 */
	private static int compareVersions(String local, String remote) {
		String[] a = local.trim().split("\\.");
		String[] b = remote.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? parseVersionPart(a[i]) : 0;
			long y = i < b.length ? parseVersionPart(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static long parseVersionPart(String part) {
		// Non-digits are stripped before parsing, so 3beta reads as 3, 1b2 as 12 and rc as 0. A
		// digit run too long for a long throws NumberFormatException, which also yields 0.
		String digits = part.replaceAll("\\D", "");
		try {
			return digits.isEmpty() ? 0 : Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 显示无网络连接对话框 */
	private void showNoNetworkDialog() {
		new CommentDialog.Builder(this).setTitle(R.string.new_reminder).setMessage(R.string.no_net)
				.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						// Above API 10 the generic wireless settings action is used; older
						// versions name the settings component directly.
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							intent = new Intent();
							intent.setClassName("com.android.settings",
									"com.android.settings.WirelessSettings");
						}
						startActivity(intent);
					}
				}).setNegativeButton(R.string.continue_too, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create(this).show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		/* 重写本方法,keydown的时候回调本方法 */
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first back press always shows the warning. A
			// second press within 2000 ms finishes the activity, clears the application's activity
			// list and ends the process.
			if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
				ToastUtil.makeText(getApplicationContext(), R.string.warn_exit_msg).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				this.app.clearActivityList();
				System.exit(0);
			}

			// Both branches consume the back key-down, so the default back handling never runs for
			// it.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the bottom tabs, the top view and the divider together; titleVisible shows the same
	 * three views again.
	 */
	public void titleGone(){
		bottomBar.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);

	}
	public void titleVisible(){
		bottomBar.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);
		lineView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 85 goes on. The APK path is read from
		// PrefsFile, and an empty or missing value skips installing.
		if (resultCode == RESULT_OK) {
			if (requestCode == installRequestCode) {
				SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
				String installFileUrl = sharedPreferences.getString("PREF_KEY_INSTALL_APK_UIL", "");
				if (!TextUtils.isEmpty(installFileUrl)) {
					installApk(new File(installFileUrl));
				}
			}
		}
	}

	private int installRequestCode = 85;
	/**
	 * 安装应用
	 */
	private void installApk(File file) {
		// setFlags replaces any earlier flags. The API 24 path therefore carries only the read
		// grant, and the older file-URI path carries only FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 版本在7.0以上是不能直接通过uri访问的
		if (Build.VERSION.SDK_INT >= 24) {
			// 参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致 参数3 共享的文件
			Uri apkUri = FileProvider.getUriForFile(this.getApplicationContext(), getApplication().getPackageName() + ".provider", file);
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		// The installer is started from the activity stored on the application object, not from
		// this reference directly.
		AheadNews2Application.getInstance().mainActivity.startActivity(intent);
	}
}
