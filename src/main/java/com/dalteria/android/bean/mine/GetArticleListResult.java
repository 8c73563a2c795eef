/*
 * Article list for a column that adds two head sections to ReArticleList's pinned and regular
 * lists: HeadModule, made of YingtanMainResult.Heads, and HeadArticle, more Article entries.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.ReArticleList;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;

/**
 * 栏目文章列表：置顶、普通、头部模块、头部轮播
 */
public class GetArticleListResult extends ReArticleList {
    /**
     * Both head lists are null until set, like the inherited ones.
     */
    private List<YingtanMainResult.Heads> HeadModule;
    private List<Article> HeadArticle;

    public List<YingtanMainResult.Heads> getHeadModule() {
        return HeadModule;
    }

    public void setHeadModule(List<YingtanMainResult.Heads> headModule) {
        this.HeadModule = headModule;
    }

    public List<Article> getHeadArticle() {
        return HeadArticle;
    }

    public void setHeadArticle(List<Article> headArticle) {
        this.HeadArticle = headArticle;
    }
}
