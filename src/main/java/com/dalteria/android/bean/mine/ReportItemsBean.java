package com.dalteria.android.bean.mine;

import java.util.List;

/**
 * 一条报料（记者在身边/我的报料）
 */
public class ReportItemsBean {
    private int ReportID;
    private String Title;
    private String Content;
    private String Image;
    private String RealName;
    private String CreateDateShow;
    private String Address;
    private int ReadQty;
    private int GiveLikeQty;
    private int CommentQty;
    private boolean GiveLiked;
    private String ShowCode;
    private String ShareUrl;
    private String AuditStatus;
    private int FollowStatus;
    private String QiniuVideoThumbnailUrl;
    private List<FilesBean> Files;

    public static class FilesBean {
        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        this.RealName = realName;
    }

    public String getCreateDateShow() {
        return CreateDateShow;
    }

    public void setCreateDateShow(String createDateShow) {
        this.CreateDateShow = createDateShow;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public int getReadQty() {
        return ReadQty;
    }

    public void setReadQty(int readQty) {
        this.ReadQty = readQty;
    }

    public int getGiveLikeQty() {
        return GiveLikeQty;
    }

    public void setGiveLikeQty(int giveLikeQty) {
        this.GiveLikeQty = giveLikeQty;
    }

    public int getCommentQty() {
        return CommentQty;
    }

    public void setCommentQty(int commentQty) {
        this.CommentQty = commentQty;
    }

    public boolean isGiveLiked() {
        return GiveLiked;
    }

    public boolean getGiveLiked() {
        return GiveLiked;
    }

    public void setGiveLiked(boolean giveLiked) {
        this.GiveLiked = giveLiked;
    }

    public String getShowCode() {
        return ShowCode;
    }

    public void setShowCode(String showCode) {
        this.ShowCode = showCode;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.ShareUrl = shareUrl;
    }

    public String getAuditStatus() {
        return AuditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.AuditStatus = auditStatus;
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

    public List<FilesBean> getFiles() {
        return Files;
    }

    public void setFiles(List<FilesBean> files) {
        this.Files = files;
    }
}
