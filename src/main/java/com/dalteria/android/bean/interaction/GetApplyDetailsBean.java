package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条爆料（我的记者）的详情和相关的报道文章 */
public class GetApplyDetailsBean {
    private int Code;
    private String Message;
    private ReportItemsBean Data;
    private List<OutArticleListBean> OutArticleList;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public ReportItemsBean getData() {
        return Data;
    }

    public void setData(ReportItemsBean data) {
        this.Data = data;
    }

    public List<OutArticleListBean> getOutArticleList() {
        return OutArticleList;
    }

    public void setOutArticleList(List<OutArticleListBean> outArticleList) {
        this.OutArticleList = outArticleList;
    }

    public static class OutArticleListBean {
        private long Id;
        private String Title;
        private String PostDateTimeFormat;
        private String ImgSrc;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getPostDateTimeFormat() {
            return PostDateTimeFormat;
        }

        public void setPostDateTimeFormat(String postDateTimeFormat) {
            this.PostDateTimeFormat = postDateTimeFormat;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.ImgSrc = imgSrc;
        }
    }
}
