/*
 * Adds a link URL to the inherited FavoriteInfo fields, with a plain getter and setter.
 */
package com.dalteria.android.bean.news;

/**
 * 广场条目（可收藏为 FavoriteInfo）。
 */
public class SquareInfo extends FavoriteInfo {

    private static final long serialVersionUID = 1L;

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
