/*
 * Detail answer for one report: the inherited Data holds a ReportItemsBean, and OutArticleList
 * adds the related articles, each reduced to an id, a title, a formatted post time and an image
 * address.
 */
package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条爆料（我的记者）的详情和相关的报道文章 */
public class GetApplyDetailsBean extends DataResult<ReportItemsBean> {
    /**
     * No default list, so getOutArticleList() returns null until set.
     */
    private List<OutArticleListBean> OutArticleList;

    public List<OutArticleListBean> getOutArticleList() {
        return OutArticleList;
    }

    public void setOutArticleList(List<OutArticleListBean> outArticleList) {
        this.OutArticleList = outArticleList;
    }

    /**
     * Id is a long here, unlike the int ids of ItemsBean and ReportDetailResult;
     * PostDateTimeFormat is a ready-to-show string, not a date to parse.
     */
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
