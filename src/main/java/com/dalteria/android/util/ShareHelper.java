/*
 * Connects the share dialog's ShareListener buttons to the platform methods inherited from
 * SharePage. Each of the six shareTo overrides calls exactly one SharePage method. Both
 * constructors only forward their arguments, and the second adds postType.
 */
package com.dalteria.android.util;

import android.app.Activity;

import com.dalteria.android.adapter.SharePage;

/**
 * 分享一个网页链接（标题、描述、缩略图）到各个平台。
 * 分享本身与分享记录的上报由 {@link SharePage} 完成，这里按分享弹框的按钮给出各平台的入口。
 */
public class ShareHelper extends SharePage implements ShareListener {

    /**
     * @param description 描述，为空时使用标题
     * @param title       标题
     * @param shareUrl    分享的链接
     * @param imageUrl    缩略图地址，为空时使用应用图标
     * @param typeValue   分享内容的类型（上报用）
     * @param index       分享内容的ID（上报用）
     */
    public ShareHelper(Activity activity, String description, String title, String shareUrl,
                       String imageUrl, int typeValue, String index) {
        // All arguments go straight to SharePage, which does the sharing and the reporting.
        super(activity, description, title, shareUrl, imageUrl, typeValue, index);
    }

    /**
     * @param postType 分享成功后的上报方式，见 {@link SharePage}
     */
    public ShareHelper(Activity activity, String description, String title, String shareUrl,
                       String imageUrl, int typeValue, String index, int postType) {
        super(activity, description, title, shareUrl, imageUrl, typeValue, index, postType);
    }

    /**
     * The overrides add no logic of their own, so changes to share behaviour or reporting belong
     * in SharePage.
     */
    @Override
    public void shareToWeChat() {
        sharewx();
    }

    @Override
    public void shareToWeChatMoments() {
        sharewxcircle();
    }

    @Override
    public void shareToQQ() {
        shareqq();
    }

    @Override
    public void shareToQZone() {
        shareqzone();
    }

    @Override
    public void shareToWeibo() {
        shareSina();
    }

    @Override
    public void shareToDingTalk() {
        shareDingDing();
    }
}
