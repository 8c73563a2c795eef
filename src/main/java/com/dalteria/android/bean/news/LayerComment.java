/*
 * Extends the shared comment data with a praise count, a praise flag, a floor number and a
 * bottom-floor flag, plus three view-only flags for the list. Java serialization skips the
 * transient flags, so they reset to false on any deserialized copy.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.AvtivCommentBean;

/**
 * 评论（盖楼中的一层）。JSON 键：Idx, UserIdx, UserName, HeadImg, Detail, PostDate, ZambiaCount, IsPraised, LayerRowNum, IsMostBottom。
 * ishasclick / openMore / hasMore 只是界面状态，不参与序列化。
 */
public class LayerComment extends AvtivCommentBean.DataBean {

    private static final long serialVersionUID = 1L;

    /** 本地状态：点赞已点击 */
    private transient boolean ishasclick;
    /** 本地状态：主评论已展开全部回复 */
    private transient boolean openMore;
    /** 本地状态：内容已展开 */
    private transient boolean hasMore;

    public boolean isIshasclick() {
        return ishasclick;
    }

    /**
     * Local state only. Nothing in this class resets it when IsPraised changes.
     */
    public void setIshasclick(boolean ishasclick) {
        this.ishasclick = ishasclick;
    }

    public boolean isOpenMore() {
        return openMore;
    }

    public void setOpenMore(boolean openMore) {
        this.openMore = openMore;
    }

    public boolean ishasMore() {
        return hasMore;
    }

    public void sethasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private int ZambiaCount;
    private int IsPraised; // 1 已赞
    private int LayerRowNum; // 楼层号
    private int IsMostBottom; // 1 为主评论（最底层）

    /**
     * Each setter touches only its own field, so a toggled praise needs both setZambiaCount and
     * setIsPraised to keep the count and the flag consistent.
     */
    public int getZambiaCount() {
        return ZambiaCount;
    }

    public void setZambiaCount(int zambiaCount) {
        this.ZambiaCount = zambiaCount;
    }

    public int getIsPraised() {
        return IsPraised;
    }

    public void setIsPraised(int isPraised) {
        this.IsPraised = isPraised;
    }

    public int getLayerRowNum() {
        return LayerRowNum;
    }

    public void setLayerRowNum(int layerRowNum) {
        this.LayerRowNum = layerRowNum;
    }

    public int getIsMostBottom() {
        return IsMostBottom;
    }

    public void setIsMostBottom(int isMostBottom) {
        this.IsMostBottom = isMostBottom;
    }
}
