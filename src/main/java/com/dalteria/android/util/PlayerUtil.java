package com.dalteria.android.util;

import com.pili.pldroid.player.AVOptions;

/**
 * 点播视频的播放参数（同 {@link PlayerOptions}）
 */
public class PlayerUtil {

	public static AVOptions createAVOptions() {
		return PlayerOptions.createAVOptions();
	}
}
