/*
 * Adds to the common activity base a lazily opened OrmLite database helper, a bottom share sheet
 * that forwards each choice to a ShareListener, keyboard hiding, and static regex checks for ID
 * numbers, mobile and landline phones and email. onCreate stores the application and fragment
 * manager and sets the translucent status flag before calling the parent. getResources forces a
 * default configuration on every call. A nested receiver reacts to storage mount changes when the
 * cache path lies on the SD card.
 */
package com.dalteria.android.activity.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.AppConfig;
import com.dalteria.android.R;
import com.dalteria.android.util.ActivityUtils;
import com.dalteria.android.util.ShareListener;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity基类
 */
public class BaseActivity extends BaseCommonActivity {
	/**
	 * Holds the sheet from the latest showShareDialog call; each call replaces it, and the click
	 * handlers dismiss whatever it holds at that moment.
	 */
	private Dialog shareDialog;// 定义一个dialog
	protected AheadNews2Application application;
	/**
	 * Set by the first getHelper call and cleared in onDestroy once it has been released.
	 */
	private volatile DatabaseHelper dbHelper;
	protected FragmentManager fragmentManager;

	/**
	 * Takes the helper from OpenHelperManager the first time it is needed and returns the cached
	 * one after that, so one activity normally holds a single reference until onDestroy gives it
	 * back.
	 */
	public DatabaseHelper getHelper() {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return dbHelper;
	}

	/**
	 * 防止系统字体调节
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A Configuration reset to defaults has a font scale of 1.0, so pushing it into the
		// resources on every call overrides the user's system font size.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		application = (AheadNews2Application) getApplication();
		fragmentManager = getSupportFragmentManager();

		// 设置状态栏透明
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// The translucent status flag is set before the parent's onCreate and before any subclass
		// calls setContentView.
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only when this activity actually took a helper, which keeps OrmLite's
		// get/release count balanced.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();// 释放OrmLite 的数据库帮助类
			dbHelper = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityUtils.onActivityPause(this);
	}

	/**
	 * Inflates a new full-width share sheet on every call and wires six options, each of which
	 * dismisses the sheet before calling the matching ShareListener method; the close icon only
	 * dismisses. The listener is first used inside a click, so a null listener fails only when an
	 * option is tapped.
	 */
	public void showShareDialog(final ShareListener shareListener) {

		View shareView = getLayoutInflater().inflate(R.layout.fenxiang, null);
		shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = shareDialog.getWindow();
		//  设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsetting y by the full display height pushes the sheet down to the bottom edge of the
		// screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		//  设置宽度充满屏幕
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		//  设置窗口的属性
		shareDialog.onWindowAttributesChanged(wl);
		//  设置点击外围取消
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();// 展示

		ImageView shut_quit = (ImageView) shareDialog
				.findViewById(R.id.shut_quit);
		shut_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});

		//weixin
		RelativeLayout hweixin_click = (RelativeLayout) shareDialog
				.findViewById(R.id.hweixin_click);
		hweixin_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToWeChat();
			}
		});

		//pengyouquan
		RelativeLayout hweixin_penyou = (RelativeLayout) shareDialog
				.findViewById(R.id.hweixin_penyou);
		hweixin_penyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToWeChatMoments();
			}
		});

		//QQhaoyou
		RelativeLayout hqq_haoyou = (RelativeLayout) shareDialog
				.findViewById(R.id.hqq_haoyou);
		hqq_haoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToQQ();
			}
		});

		//kongjian
		RelativeLayout hkongjian_qq = (RelativeLayout) shareDialog
				.findViewById(R.id.hkongjian_qq);
		hkongjian_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToQZone();
			}
		});

		//sina_weibo
		RelativeLayout hsina_weibo = (RelativeLayout) shareDialog
				.findViewById(R.id.hsina_weibo);
		hsina_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToWeibo();
			}
		});
		//dingding
		RelativeLayout hdingding = (RelativeLayout) shareDialog
				.findViewById(R.id.hdingding);
		hdingding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				shareListener.shareToDingTalk();
			}
		});
	}

	/**
	 * The search key is swallowed: it never reaches the parent and false is returned. All other
	 * keys get the normal handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_SEARCH) {

			return super.onKeyDown(keyCode, event);

		} else {

			return false;

		}
	}

	public String getStringInnerText(@StringRes int resId) {
		return getString(resId);
	}

	public void hintKeyBoard() {
		//拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		//如果window上view获取焦点 && view不为空
		if (imm.isActive() && getCurrentFocus() != null) {
			//拿到view的token 不为空
			if (getCurrentFocus().getWindowToken() != null) {
				//表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 身份证验证
	 *
	 * @param oIdcard
	 *            身份证号码
	 * @return
	 */
	public static boolean isLegalId(String oIdcard) {
		// Upper-casing first lets a trailing lowercase x pass, so "12345678901234567x" matches as
		// 17 digits plus X. Any 15-digit string also passes. A null argument throws on
		// toUpperCase.
		if (oIdcard.toUpperCase().matches(
				"(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
			return true;
		}
		return false;
	}

	/**
	 * 验证手机号码
	 *
	 * @param mobile
	 *            手机号
	 * @return
	 */
	public static boolean isMobile(String mobile) {
		if (TextUtils.isEmpty(mobile))
			return false;
		// String.matches must cover the whole input, so only 11 digits starting with 1 and then 3,
		// 4, 5, 7 or 8 pass: "13812345678" passes, while "16812345678" and "1381234567" fail.
		String MOBILE = "[1][34578]\\d{9}";
		return mobile.matches(MOBILE);
	}

	/**
	 * 验证固定电话号码
	 *
	 * @param phone
	 *            电话号码，格式：区号(如：010):国内电话号码，如：68046374
	 * @return
	 */
	public static boolean IsTelephone(String phone) {
		if (TextUtils.isEmpty(phone))
			return false;
		// Expects a leading 0 with an area code, an optional hyphen, then 7 or 8 digits. For
		// example, "010-68046374" matches through the 10 branch, the hyphen and 8 digits.
		String telRegex = "^0(10|2[0-5789]-|\\d{3})-?\\d{7,8}$";

		if (TextUtils.isEmpty(phone))
			return false;
		else
			return Pattern.matches(telRegex, phone);
	}

	/**
	 * 验证邮箱
	 *
	 * @param email
	 *            邮箱
	 * @return
	 */
	public static boolean checkEmail(String email) {
		boolean flag = false;
		if (email == null || "".equals(email)) {
			return false;
		} else {
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		}
		return flag;
	}

	// 定义一个类就记录安装和移除SDCard的时间
	private class SdcardReceiver extends BroadcastReceiver {

		/**
		 * Keeps at most one warning dialog. It is created when storage goes away and dismissed and
		 * cleared once media is mounted again.
		 */
		private AlertDialog alertDialog;

		@Override
		public void onReceive(Context context, Intent intent) {

			// 判断存储介质的修改
			if (AppConfig.cachePath.contains("sdcard")) {

				// 确保sdcard已经成功安装
				if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {

					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
						alertDialog = null;
					}

				} else {
					// 保证弹出的对话框唯一
					if (alertDialog == null) {
						// Any action other than media mounted shows a non-cancelable dialog that
						// offers to switch to internal folders or to exit.
						alertDialog = new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.app_name).setMessage(R.string.warn_sdcard_miss).setCancelable(false)
								.setPositiveButton(R.string.use_rom, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Repoints the working folders to the app's own data
										// directory, for example <data>/data/<package>/cache, so
										// later code that reads the AppConfig paths uses internal
										// storage.
										AppConfig.tmpPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/tmp";
										AppConfig.cachePath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/cache";
										AppConfig.picPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/pic";
										AppConfig.downloadPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/upd";
										AppConfig.downloadPath = Environment.getDataDirectory().getPath() + "/data/" + getPackageName() + "/download";
									}
								}).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

										application.finish();
									}
								}).show();
					}
				}
			}
		}
	}
}
