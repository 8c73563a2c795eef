/*
 * Opens an advert article as a web page. It reads the Article from the NEWS_DATA_LIST extra, gives
 * its link through getLinkUrl, and sets its title as the "title" extra.
 */
package com.dalteria.android.activity.news;

import android.os.Bundle;

import com.dalteria.android.activity.web.DefaultWeb;
import com.dalteria.android.bean.news.Article;

/**
 * 广告详情（typeValue 15 的文章）：用网页打开文章 NEWS_DATA_LIST 的链接，标题为文章标题。
 */
public class AdtailWebView extends DefaultWeb {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Article article = getArticle();
        // Set before super.onCreate so the title extra is in place when the base class starts; a
        // title already in the intent is kept.
        if (article != null && !getIntent().hasExtra("title")) {
            getIntent().putExtra("title", article.getTitle());
        }
        super.onCreate(savedInstanceState);
    }

    private Article getArticle() {
        Object data = getIntent().getSerializableExtra("NEWS_DATA_LIST");
        // A missing extra or one of another type gives null, and then getLinkUrl returns null.
        return data instanceof Article ? (Article) data : null;
    }

    @Override
    protected String getLinkUrl() {
        Article article = getArticle();
        return article == null ? null : article.getUrl();
    }
}
