package com.dalteria.android.bean.subscribe;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 订阅号文章列表
 */
public class SubscribeNewsBean {
    private int Code;
    private String Message;
    private List<Article> Article;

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

    public List<Article> getArticle() {
        return Article;
    }

    public void setArticle(List<Article> article) {
        this.Article = article;
    }
}
