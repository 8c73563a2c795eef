/*
 * Keeps a copy of a news item's display fields in the FavoriteNews table, so a favorite can be
 * listed without the original item. The row is keyed by the item's own Id, and FavoriteType tells
 * apart the kinds of favorite that share this table.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.FavoriteNewsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 本地收藏的新闻（从 Article 复制），FavoriteType：4 新闻，7 服务。
 */
@DatabaseTable(daoClass = FavoriteNewsDao.class, tableName = "FavoriteNews")
public class FavoriteNews implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key copied from the source item rather than generated, so each item can be stored at
     * most once. Saving it again with createOrUpdate overwrites the earlier copy.
     */
    @DatabaseField(id = true)
    private long Id;
    /**
     * Id of the column the news came from, kept as a plain number rather than as a foreign
     * reference.
     */
    @DatabaseField
    private long ClassifyId;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String ImgSrc;
    @DatabaseField
    private String Url;
    @DatabaseField
    private int Type;
    /**
     * Stored as an int flag, like IsTopStories, not as a boolean, so the column keeps whatever
     * integer the source carried.
     */
    @DatabaseField
    private int IsReaded;
    @DatabaseField
    private int IsTopStories;
    /**
     * Kind of favorite: 4 for news and 7 for a service, per the class note. No other value is
     * rejected here.
     */
    @DatabaseField
    private int FavoriteType;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        this.Id = id;
    }

    public long getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(long classifyId) {
        this.ClassifyId = classifyId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.ImgSrc = imgSrc;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        this.IsReaded = isReaded;
    }

    public int getIsTopStories() {
        return IsTopStories;
    }

    public void setIsTopStories(int isTopStories) {
        this.IsTopStories = isTopStories;
    }

    public int getFavoriteType() {
        return FavoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.FavoriteType = favoriteType;
    }
}
