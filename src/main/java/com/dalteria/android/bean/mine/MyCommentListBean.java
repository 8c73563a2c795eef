package com.dalteria.android.bean.mine;

import java.io.Serializable;
import java.util.List;
import java.util.List;

/**
 * 我的评论列表
 */
public class MyCommentListBean {
    private int Code;
    private String Message;
    private int AllPage;
    private List<DataBean> Data;

    public static class DataBean {
        private long ArticleId;
        private String ArticleTitle;
        private String Content;
        private String CreateDate;

        public long getArticleId() {
            return ArticleId;
        }

        public void setArticleId(long articleId) {
            this.ArticleId = articleId;
        }

        public String getArticleTitle() {
            return ArticleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.ArticleTitle = articleTitle;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            this.CreateDate = createDate;
        }
    }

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

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        this.AllPage = allPage;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
