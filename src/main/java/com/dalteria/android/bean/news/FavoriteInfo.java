/*
 * Stores one favorited item as an ORMLite row with its title, detail text and image, keyed by the
 * item's Idx.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.FavoriteInfoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 本地收藏的广场条目。
 */
@DatabaseTable(daoClass = FavoriteInfoDao.class, tableName = "FavoriteInfo")
public class FavoriteInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key supplied by the caller, not generated. A create with an Idx that already exists
     * fails, while createOrUpdate replaces the existing row.
     */
    @DatabaseField(id = true)
    private int Idx;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Detail;
    @DatabaseField
    private String Image;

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
}
