/*
 * Extends BaseResult with two article lists, TopArticle for the pinned entries and ArticleList for
 * the rest, whose field names are spelled as the keys of the answer.
 */
package com.dalteria.android.bean;

import com.dalteria.android.bean.news.Article;
import java.util.List;

/**
 * 文章列表返回：{"Code":0,"Message":"","TopArticle":[...],"ArticleList":[...]}
 */
public class ReArticleList extends BaseResult {

    private static final long serialVersionUID = 1L;

    /**
     * Neither list has a default, so each getter returns null until its setter is called.
     */
    private List<Article> TopArticle;
    private List<Article> ArticleList;

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle) {
        this.TopArticle = topArticle;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.ArticleList = articleList;
    }
}
