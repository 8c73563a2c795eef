/*
 * Runs each XML request through the parent accessor, then screens replies that are Result objects:
 * state 0 passes through, while any other state toasts the server's description and makes the call
 * return null. State 2 also wipes the saved login and returns to the main tab activity.
 * setLoginOut(false) turns the screening off.
 */
package com.dalteria.android.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalteria.android.UserManager;
import com.dalteria.android.net.data.Result;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.totyu.lib.communication.http.XmlAccessor;

public class ApiAccessor extends XmlAccessor {

	private boolean mToastError = true;
	// 默认true，为false时不判定服务端处理结果
	private boolean mLoginOut = true;

	public ApiAccessor(Context context) {
		super(context, 1);
	}

	@Override
	protected <T> T access(String action, Object param, Class<T> t)
			throws Exception {
		T obj = super.access(action, param, t);
		// 服务端处理结果判定
		if (obj != null && obj instanceof Result && mLoginOut) {
			final Result dto = (Result) obj;
			if (dto.getInfo() != null) {
				final Result.Info info = dto.getInfo();
				// Labels match by value, not position, so state 2 still reaches its own case even
				// though default is written before it; for example state 3 falls to default and
				// returns null.
				switch (info.getState()) {
				case 0:
					break;
				case 1:
				default:
					// The toast runs in a Runnable posted to mHandler rather than here, and info
					// is final so the Runnable can capture it.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, info.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					});
					obj = null;
					break;
				case 2:// 当状态是2时，代表登录过期
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, info.getDescription(),
									Toast.LENGTH_SHORT).show();
						}
					});
					obj = null;

					// 清除保存的登录信息
					UserManager.getInstance().clearLoginInfo();
					// 跳转到首页
					Intent intent = new Intent(mContext,
							TransactionMainTabAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
					break;
				}
			}
		}
		return obj;
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean mToastError) {
		this.mToastError = mToastError;
	}

	public void setLoginOut(boolean mLoginOut) {
		this.mLoginOut = mLoginOut;
	}
}
