/*
 * Holds a snapshot of a service item's text, image URLs, dates and ordering as an ORMLite row in
 * FavoriteService, so a favorite can be shown from local storage. The key is the source item's
 * string Id. Dates are kept as strings, so no parsing or time-zone handling happens when rows are
 * stored or read.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.FavoriteServiceDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 本地收藏的服务条目（收藏时从 News 复制的快照）。
 */
@DatabaseTable(daoClass = FavoriteServiceDao.class, tableName = "FavoriteService")
public class FavoriteService implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * String primary key copied from the source item. It must be set before saving because it is
     * not generated. A row with the same Id collides with the existing one on create, or replaces
     * it through createOrUpdate.
     */
    @DatabaseField(id = true)
    private String Id;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String DefaultImageUrl;
    @DatabaseField
    private String FocusImageUrl;
    @DatabaseField
    private String TitleImageUrl;
    @DatabaseField
    private String HtmlContentUrl;
    /**
     * Kept as raw text exactly as received. Sorting on this column compares characters, not times.
     */
    @DatabaseField
    private String IssueDateTime;
    @DatabaseField
    private String LastUpdateTime;
    @DatabaseField
    private int NewsShowType;
    @DatabaseField
    private int NewsType;
    /**
     * A long, unlike the int columns around it, so ordering values beyond the int range still fit.
     */
    @DatabaseField
    private long OrderNo;
    /**
     * Int flag rather than boolean, matching the IsReaded column in FavoriteNews.
     */
    @DatabaseField
    private int IsReaded;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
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

    public String getDefaultImageUrl() {
        return DefaultImageUrl;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        this.DefaultImageUrl = defaultImageUrl;
    }

    public String getFocusImageUrl() {
        return FocusImageUrl;
    }

    public void setFocusImageUrl(String focusImageUrl) {
        this.FocusImageUrl = focusImageUrl;
    }

    public String getTitleImageUrl() {
        return TitleImageUrl;
    }

    public void setTitleImageUrl(String titleImageUrl) {
        this.TitleImageUrl = titleImageUrl;
    }

    public String getHtmlContentUrl() {
        return HtmlContentUrl;
    }

    public void setHtmlContentUrl(String htmlContentUrl) {
        this.HtmlContentUrl = htmlContentUrl;
    }

    public String getIssueDateTime() {
        return IssueDateTime;
    }

    public void setIssueDateTime(String issueDateTime) {
        this.IssueDateTime = issueDateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.LastUpdateTime = lastUpdateTime;
    }

    public int getNewsShowType() {
        return NewsShowType;
    }

    public void setNewsShowType(int newsShowType) {
        this.NewsShowType = newsShowType;
    }

    public int getNewsType() {
        return NewsType;
    }

    public void setNewsType(int newsType) {
        this.NewsType = newsType;
    }

    public long getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(long orderNo) {
        this.OrderNo = orderNo;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        this.IsReaded = isReaded;
    }
}
