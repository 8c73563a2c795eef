/*
 * Answer listing saved news: BaseDataResult's Data is bound to the nested Data class, which gives
 * the page total AllPage and one page of Article entries.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 收藏的新闻
 */
public class CollectNewsResult extends BaseDataResult<CollectNewsResult.Data> {

    /**
     * Named Data, this is what getData() on the outer result returns; AllPage stays 0 and
     * ArticleList null until set, as there is no empty-list default.
     */
    public static class Data {
        private int AllPage;
        private List<Article> ArticleList;

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            this.AllPage = allPage;
        }

        public List<Article> getArticleList() {
            return ArticleList;
        }

        public void setArticleList(List<Article> articleList) {
            this.ArticleList = articleList;
        }
    }

}
