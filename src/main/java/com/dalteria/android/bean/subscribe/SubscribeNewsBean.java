/*
 * Extends the plain result envelope with a top-level Article list instead of a generic Data
 * payload.
 */
package com.dalteria.android.bean.subscribe;

import com.dalteria.android.bean.BaseResult;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 订阅号文章列表
 */
public class SubscribeNewsBean extends BaseResult {
    /**
     * The field named Article has element type Article, and getArticle may return null.
     */
    private List<Article> Article;

    public List<Article> getArticle() {
        return Article;
    }

    public void setArticle(List<Article> article) {
        this.Article = article;
    }
}
