/*
 * Response bean for the user's comment list: the payload is a list of DataBean rows, each tying a
 * comment's text and date to the article it was posted on.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;

/**
 * 我的评论列表
 */
public class MyCommentListBean extends BaseDataResult<List<MyCommentListBean.DataBean>> {
    /**
     * Sits on the result object itself, beside the inherited payload, not inside it as in MsgBean,
     * so read it from the bean and not from a DataBean.
     */
    private int AllPage;

    public static class DataBean {
        /**
         * A long, the same width as the Id in Article.
         */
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

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        this.AllPage = allPage;
    }

}
