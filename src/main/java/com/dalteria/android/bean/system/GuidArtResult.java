/*
 * Adds the TouchArticleList payload to the plain result envelope.
 */
package com.dalteria.android.bean.system;

import com.dalteria.android.bean.BaseResult;
import com.dalteria.android.bean.news.Article;
import java.util.List;

/**
 * 启动引导页新闻：{"Code":0,"TouchArticleList":[Article...]}
 */
public class GuidArtResult extends BaseResult {

    /**
     * Because serialVersionUID is fixed, adding a field does not by itself make older serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * getTouchArticleList returns null when no list was set.
     */
    private List<Article> TouchArticleList;

    public List<Article> getTouchArticleList() {
        return TouchArticleList;
    }

    public void setTouchArticleList(List<Article> touchArticleList) {
        this.TouchArticleList = touchArticleList;
    }
}
