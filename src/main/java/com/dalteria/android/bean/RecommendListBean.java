/*
 * Wraps a list of RecommendArticle under the ArticleList property; the list is null until it is
 * set.
 */
package com.dalteria.android.bean;

import java.util.List;

public class RecommendListBean {
    private List<RecommendArticle> ArticleList;

    public List<RecommendArticle> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<RecommendArticle> articleList) {
        ArticleList = articleList;
    }
}
