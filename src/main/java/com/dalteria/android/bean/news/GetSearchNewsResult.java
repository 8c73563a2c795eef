/*
 * Wraps a search reply: AllPage gives the total number of pages and ArticleList the articles.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索结果：{"AllPage":1,"ArticleList":[Article...]}
 */
public class GetSearchNewsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int AllPage;
    /**
     * Starts as an empty list, so a new result returns an empty list rather than null until
     * setArticleList replaces it.
     */
    private List<Article> ArticleList = new ArrayList<Article>();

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
