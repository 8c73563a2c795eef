/*
 * XML accessor whose request helper sends an action with no parameter and applies the same Result
 * state screening as ApiAccessor, with no switch to turn it off: state 0 passes, state 2 clears
 * the login and reopens the main tab activity, and every other state toasts the description and
 * yields null. Its exception handler classifies failures like ApkAccessor but only writes a
 * verbose log line, posted through mHandler, instead of a toast.
 */
package com.dalteria.android.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.net.data.Result;
import com.dalteria.android.activity.TransactionMainTabAct;
import com.totyu.lib.communication.http.XmlAccessor;
import com.totyu.lib.util.LogHelper;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

@SuppressWarnings("rawtypes")
public class StaticAccessor extends XmlAccessor {

	public static final String Tag = "StaticAccessor";
	
	private boolean mToastError = true;

	public StaticAccessor(Context context) {
		super(context, 2);
	}

	/**
	 * This is an overload with no parameter object, not an override, so it always passes null as
	 * the request parameter to the parent access.
	 */
	protected <T> T access(String action, Class<T> t) throws Exception {
		T obj = super.access(action, null, t);
		// 服务端处理结果判定
		if (obj != null && obj instanceof Result) {
			final Result dto = (Result) obj;
			if (dto.getInfo() != null) {
				final Result.Info info = dto.getInfo();
				switch (info.getState()) {
				case 0:
					break;
				case 1:
				default:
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
					// 清除保存的登录信息，跳转到首页
					UserManager.getInstance().clearLoginInfo();
					Intent intent = new Intent(mContext, TransactionMainTabAct.class);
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
		// mToastError here only gates the log line, and no toast is shown; the logged value is the
		// integer resource id, not the message text.
		if (mToastError) {
			final int msgId;
			if (e instanceof SocketException || e instanceof InterruptedIOException
					|| e instanceof UnknownHostException || e instanceof UnknownServiceException) {
				msgId = R.string.err_network;
			} else {
				msgId = R.string.err_system;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogHelper.v(Tag, "异常 = " + msgId);
				}
			});
		}
	}

	public boolean isToastError() {
		return mToastError;
	}

	public void setToastError(boolean mToastError) {
		this.mToastError = mToastError;
	}

}
