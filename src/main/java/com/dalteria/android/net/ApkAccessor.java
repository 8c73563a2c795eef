/*
 * Download accessor that, after the parent's exception handling, shows a short toast naming the
 * kind of failure unless setToastError(false) was called.
 */
package com.dalteria.android.net;

import android.content.Context;
import android.widget.Toast;

import com.dalteria.android.R;
import com.totyu.lib.communication.http.DownloadAccessor;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class ApkAccessor extends DownloadAccessor {

	private boolean mToastError = true;

	public ApkAccessor(Context context) {
		super(context);
	}

	@Override
	protected void onException(Exception e) {
		super.onException(e);
		if (mToastError) {
			final int msgId;
			// Socket, interrupted-I/O, unknown-host and unknown-service errors count as network
			// failures; a SocketTimeoutException, being an InterruptedIOException, gets
			// err_network, and anything else gets err_system.
			if (e instanceof SocketException || e instanceof InterruptedIOException
					|| e instanceof UnknownHostException || e instanceof UnknownServiceException) {
				msgId = R.string.err_network;
			} else {
				msgId = R.string.err_system;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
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
