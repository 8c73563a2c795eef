// Stand-in for the PLDroidPlayer library (com.pili.pldroid.player), which the registry does not serve.
package com.pili.pldroid.player;

/** Player state reports; what == MEDIA_INFO_VIDEO_RENDERING_START (3) when the first frame shows. */
public interface PLOnInfoListener {
    int MEDIA_INFO_UNKNOWN = 1;
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    void onInfo(int what, int extra);
}
