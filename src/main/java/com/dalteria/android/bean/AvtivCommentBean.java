package com.dalteria.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论列表：{"Status":true,"AllPage":2,"Data":[{"UserName":"","HeadImg":"","Detail":"","PostDate":""}]}
 */
public class AvtivCommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Status;
    private String Message;
    private long AllPage;
    private List<DataBean> Data = new ArrayList<DataBean>();

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        this.Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public long getAllPage() {
        return AllPage;
    }

    public void setAllPage(long allPage) {
        this.AllPage = allPage;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }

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
