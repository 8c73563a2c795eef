/*
 * Static helpers for connectivity and layout: a network check with its error toast, a large-screen
 * test, the first non-loopback IPv4 address of the device, and dp margins on a view. No state is
 * kept between calls; each method reads the system or the view when called.
 */
package com.dalteria.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalteria.android.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络状态与布局边距工具
 */
public class NetworkUtil {

	/**
	 * 设置控件的外边距(dp)；控件在 RelativeLayout 中时再加上一条对齐规则（如 RelativeLayout.ALIGN_PARENT_RIGHT）
	 */
	public static void setMargins(Context context, View view, int left, int top, int right, int bottom, int rule) {
		if (view == null) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Margins can only be set through MarginLayoutParams, so a view whose params are of
		// another type, or null, is left unchanged.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
			// Each of the four dp values is converted to pixels through DensityUtil.dip2px before
			// being applied.
			margin.setMargins(DensityUtil.dip2px(context, left), DensityUtil.dip2px(context, top),
					DensityUtil.dip2px(context, right), DensityUtil.dip2px(context, bottom));
			// The alignment rule only means something to RelativeLayout params, so views in other
			// layouts get the margins alone.
			if (params instanceof RelativeLayout.LayoutParams) {
				((RelativeLayout.LayoutParams) params).addRule(rule);
			}
			// Setting the params back on the view requests a new layout, so the new margins take
			// effect.
			view.setLayoutParams(params);
		}
	}


	private NetworkUtil() {
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, getActiveNetworkInfo returns null, and that counts as
		// unavailable.
		return info != null && info.isConnected();
	}

	/** 是否为平板（大屏） */
	public static boolean isPad(Context context) {
		// Masks out the size bits of screenLayout. LARGE and XLARGE pass the >= test, while SMALL
		// and NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 提示网络不可用 */
	public static void showError(Context context) {
		if (context != null) {
			Toast.makeText(context, R.string.bad_net, Toast.LENGTH_SHORT).show();
		}
	}

	/** 本机的 IPv4 地址（非回环），取不到时为空串 */
	public static String getIPAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return "";
			}
			// Interfaces and their addresses are scanned in enumeration order. The first IPv4
			// address that is not loopback wins, so IPv6 addresses are never returned.
			for (NetworkInterface nif : Collections.list(interfaces)) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// 没有可用的网络接口
		}
		return "";
	}
}
