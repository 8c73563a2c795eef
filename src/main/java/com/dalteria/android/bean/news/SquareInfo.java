package com.dalteria.android.bean.news;

import java.io.Serializable;

/**
 * 广场条目（可收藏为 FavoriteInfo）。
 */
public class SquareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Idx;
    private String Title;
    private String Detail;
    private String Image;
    private String Url;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
