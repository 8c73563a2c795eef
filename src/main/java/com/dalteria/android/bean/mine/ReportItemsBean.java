/*
 * One report entry that extends ItemsBean and adds a report id, a title, a follow status and a
 * video thumbnail address, all plain fields with getters and setters.
 */
package com.dalteria.android.bean.mine;

/**
 * 一条报料（记者在身边/我的报料）：内容、图片、计数等字段同 {@link ItemsBean}
 */
public class ReportItemsBean extends ItemsBean {
    /**
     * A primitive int, so it is 0 when the entry carries no id.
     */
    private int ReportID;
    private String Title;
    /**
     * An int status code, not a boolean; it is 0 when unset.
     */
    private int FollowStatus;
    private String QiniuVideoThumbnailUrl;

    public int getReportID() {
        return ReportID;
    }

    public void setReportID(int reportID) {
        this.ReportID = reportID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public int getFollowStatus() {
        return FollowStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.FollowStatus = followStatus;
    }

    public String getQiniuVideoThumbnailUrl() {
        return QiniuVideoThumbnailUrl;
    }

    public void setQiniuVideoThumbnailUrl(String qiniuVideoThumbnailUrl) {
        this.QiniuVideoThumbnailUrl = qiniuVideoThumbnailUrl;
    }
}
