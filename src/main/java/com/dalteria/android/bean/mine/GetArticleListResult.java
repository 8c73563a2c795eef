package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;

/**
 * 栏目文章列表：置顶、普通、头部模块、头部轮播
 */
public class GetArticleListResult {
    private int Code;
    private String Message;
    private List<Article> TopArticle;
    private List<Article> ArticleList;
    private List<YingtanMainResult.Heads> HeadModule;
    private List<Article> HeadArticle;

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
