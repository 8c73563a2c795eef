/*
 * Records a read news item by its id, which is the table's only column and its key.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.NewsReadDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已读新闻记录：每读一条新闻存一行其 ID。
 */
@DatabaseTable(daoClass = NewsReadDao.class, tableName = "NewsRead")
public class NewsRead {

    public NewsRead() {
    }

    public NewsRead(String newsId) {
        this.NewsId = newsId;
    }

    /**
     * As the key, each id appears at most once. Saving it again with createOrUpdate keeps a single
     * row.
     */
    @DatabaseField(id = true)
    private String NewsId;

    public String getNewsId() {
        return NewsId;
    }

    public void setNewsId(String newsId) {
        this.NewsId = newsId;
    }
}
