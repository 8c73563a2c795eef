/*
 * Base fragment that, in onCreate, caches the application object, the private "PrefsFile"
 * preferences and a theme color for subclasses. It lazily builds a shared ORMLite database helper
 * and a reusable tip dialog, which onDestroy releases and dismisses. checkLogin gates session-only
 * actions by opening the login screen.
 */
package com.dalteria.android.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dalteria.android.AheadNews2Application;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.weiget.tip.TipDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class BaseFragment extends Fragment {

	protected AheadNews2Application app;
	public SharedPreferences prefs;
	private volatile DatabaseHelper dbHelper;
	public String themeColor;
	TipDialog notifier;

	/**
	 * The helper is acquired at most once while the field is non-null; OpenHelperManager counts
	 * each getHelper call, so onDestroy pairs it with a single releaseHelper.
	 */
	public DatabaseHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return dbHelper;
	}

	public void  showToast(int drawable,String str,boolean isSuccess)
	{
		// The dialog is created on first use and reused by both toast methods, so each fragment
		// keeps one dialog.
		if(notifier==null)
		{
			notifier=TipDialog.create(getActivity());
		}
		notifier.setMessage(str).setSuccess(isSuccess).setIcon(drawable).setAutoDismiss(true).show();
	}
	public void  showToastWithAlpha(int drawable,String str,boolean isSuccess,Float alpha)
	{
		if(notifier==null)
		{
			notifier=TipDialog.create(getActivity());
		}
		notifier.setMessage(str).setSuccessWithAlpha(isSuccess, alpha).setIcon(drawable).setAutoDismiss(true).show();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取共享对象
		app = (AheadNews2Application) getActivity().getApplication();

		//获取本地文件
		prefs = app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);

		if(UserManager.getInstance()!=null){
			themeColor=UserManager.getInstance().getThemeColor();
		}
		// The color falls back from the logged-in user's color to the stored "ThemeColor", and
		// then to "#e76414" when neither is set.
		if (TextUtils.isEmpty(themeColor)) {
			themeColor = prefs.getString("ThemeColor","#e76414");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			// Cleared so a later getDbHelper acquires a fresh reference instead of using a
			// released one.
			dbHelper = null;
		}


		if (notifier!=null) {
			notifier.dismiss();
		}
	}

	/**
	 * Returns false and starts the login screen with request code 0 when the session id is null or
	 * empty.
	 */
	public boolean checkLogin() {
		//登陆逻辑验证
		if (UserManager.getInstance().getSessionId()==null ||
				UserManager.getInstance().getSessionId().length()<= 0) {
			Intent i = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(i, 0);
			getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return false;
		}

		return true;
	}



}
