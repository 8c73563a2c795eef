/*
 * Builds AVOptions for on-demand playback: a 10 s prepare timeout, non-live mode, automatic codec
 * choice and a start at position 0.
 */
package com.dalteria.android.util;

import com.pili.pldroid.player.AVOptions;

/**
 * 点播视频的播放参数
 */
public class PlayerOptions {

	/** 准备超时(ms) */
	private static final int PREPARE_TIMEOUT = 10 * 1000;

	private PlayerOptions() {
	}

	public static AVOptions createAVOptions() {
		AVOptions options = new AVOptions();
		options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, PREPARE_TIMEOUT);
		options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
		options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
		options.setInteger(AVOptions.KEY_START_POSITION, 0);
		return options;
	}

	public static AVOptions getAVOptions() {
		// Returns a new object on each call, so a caller's changes do not reach other players.
		return createAVOptions();
	}
}
