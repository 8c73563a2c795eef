/*
 * One past tip-off record as listed by HistoryResultParam: who sent it (ApplyName, ApplyTel,
 * HeadImg), its subject and text, a Status code, a creation date string, and its media, either a
 * picture list or one Qiniu file with a thumbnail and a time value.
 */
package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 一条报料记录
 */
public class HistoryBean {
    private int Idx;
    private String Subject;
    private String Content;
    private String ApplyName;
    private String ApplyTel;
    private String HeadImg;
    /**
     * Status is an int whose values this class does not interpret.
     */
    private int Status;
    /**
     * CreateDate is a string, kept as sent rather than parsed into a date.
     */
    private String CreateDate;
    // 1 文字 2 视频 3 图片 4 音频
    private int FileType;
    /**
     * PictrueList holds several image addresses while QiniuFile holds a single file address, so a
     * record can carry many pictures but only one uploaded file.
     */
    private List<String> PictrueList;
    private String QiniuFile;
    private String QiniuVideoThumbnailUrl;
    /**
     * QiniuFileTime is an int with no unit given here; display code has to know what it counts.
     */
    private int QiniuFileTime;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getApplyName() {
        return ApplyName;
    }

    public void setApplyName(String applyName) {
        this.ApplyName = applyName;
    }

    public String getApplyTel() {
        return ApplyTel;
    }

    public void setApplyTel(String applyTel) {
        this.ApplyTel = applyTel;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        this.HeadImg = headImg;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    /**
     * Returns the raw int; the 1 to 4 mapping in the field note is not checked, so other values
     * pass through unchanged.
     */
    public int getFileType() {
        return FileType;
    }

    public void setFileType(int fileType) {
        this.FileType = fileType;
    }

    public List<String> getPictrueList() {
        return PictrueList;
    }

    public void setPictrueList(List<String> pictrueList) {
        this.PictrueList = pictrueList;
    }

    public String getQiniuFile() {
        return QiniuFile;
    }

    public void setQiniuFile(String qiniuFile) {
        this.QiniuFile = qiniuFile;
    }

    public String getQiniuVideoThumbnailUrl() {
        return QiniuVideoThumbnailUrl;
    }

    public void setQiniuVideoThumbnailUrl(String qiniuVideoThumbnailUrl) {
        this.QiniuVideoThumbnailUrl = qiniuVideoThumbnailUrl;
    }

    public int getQiniuFileTime() {
        return QiniuFileTime;
    }

    public void setQiniuFileTime(int qiniuFileTime) {
        this.QiniuFileTime = qiniuFileTime;
    }
}
