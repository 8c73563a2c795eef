/*
 * Carries a topic reply: its title, image, description and the list of articles under it, matching
 * the JSON keys in the class note.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题：{"Title":"","ImgSrc":"","Description":"","ArticleList":[Article...]}
 */
public class GetZhuangTiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Title;
    private String ImgSrc;
    private String Description;
    /**
     * Starts empty, so getArticleList returns an empty list, not null, on a new instance.
     * setArticleList may replace it with anything, including null.
     */
    private List<Article> ArticleList = new ArrayList<Article>();

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.ImgSrc = imgSrc;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        this.ArticleList = articleList;
    }
}
