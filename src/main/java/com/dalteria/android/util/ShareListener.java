package com.dalteria.android.util;

/**
 * 分享弹框各个平台按钮的回调
 */
public interface ShareListener {

    /** 微信好友 */
    void shareToWeChat();

    /** 微信朋友圈 */
    void shareToWeChatMoments();

    /** QQ好友 */
    void shareToQQ();

    /** QQ空间 */
    void shareToQZone();

    /** 新浪微博 */
    void shareToWeibo();

    /** 钉钉 */
    void shareToDingTalk();
}
