/*
 * Holds one page of an activity's comments: the status and comment list inherited from
 * StatusListResult typed to DataBean, plus the total page count. Field names keep the capitalised
 * JSON keys, as in the sample above.
 */
package com.dalteria.android.bean;

import java.io.Serializable;

/**
 * 活动评论列表：{"Status":true,"AllPage":2,"Data":[{"UserName":"","HeadImg":"","Detail":"","PostDate":""}]}
 */
public class AvtivCommentBean extends StatusListResult<AvtivCommentBean.DataBean> {

    private static final long serialVersionUID = 1L;

    /**
     * Total number of pages; long so a large count fits.
     */
    private long AllPage;

    public long getAllPage() {
        return AllPage;
    }

    public void setAllPage(long allPage) {
        this.AllPage = allPage;
    }

    /**
     * One comment: author name and avatar URL, the text and the post time as a display string; Idx
     * and UserIdx are not in the sample JSON and stay 0 unless set.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int Idx;
        private int UserIdx;
        private String UserName;
        private String HeadImg;
        private String Detail;
        private String PostDate;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            this.Idx = idx;
        }

        public int getUserIdx() {
            return UserIdx;
        }

        public void setUserIdx(int userIdx) {
            this.UserIdx = userIdx;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            this.UserName = userName;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            this.HeadImg = headImg;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            this.Detail = detail;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String postDate) {
            this.PostDate = postDate;
        }
    }
}
