/*
 * Adds the share type and group id to the five CollectJsonParam fields it inherits; both start
 * unset.
 */
package com.dalteria.android.newparam;

/**
 * 分享上报的请求参数：收藏参数的各项（被分享的条目与用户），加上分享方式和站点。
 */
public class ShareParam extends CollectJsonParam {

    private String ShareType;
    private int NewspaperGroupIdx;

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        this.ShareType = shareType;
    }

    public int getNewspaperGroupIdx() {
        return NewspaperGroupIdx;
    }

    public void setNewspaperGroupIdx(int newspaperGroupIdx) {
        this.NewspaperGroupIdx = newspaperGroupIdx;
    }
}
