/*
 * Loads the photos attached to a news item by going through the news and photo link table.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.data.NewsPhotoRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsPhotoDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsPhoto, String> {

    public NewsPhotoDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsPhoto.class);
    }

    public NewsPhotoDao(ConnectionSource connectionSource,
                        Class<NewsPhoto> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Builds a subquery of the PhotoEntityID values linked to newsID. It returns the NewsPhoto
     * rows whose PhotoEntityID is in that subquery, ordered by OrderNo ascending. A news item with
     * no links gives an empty list.
     */
    public List<NewsPhoto> getNewsPhoto(String newsID) throws SQLException {
        // The link DAO is built on this DAO's connection source, so both queries use the same
        // database.
        NewsPhotoRelationDao dao = new NewsPhotoRelationDao(connectionSource, NewsPhotoRelation.class);
        com.j256.ormlite.stmt.QueryBuilder<NewsPhotoRelation, Long> builder = dao.queryBuilder();
        builder.selectColumns("PhotoEntityID");
        builder.where().eq("NewsId", newsID);


        com.j256.ormlite.stmt.QueryBuilder<NewsPhoto, String> columnBuilder = queryBuilder();

        columnBuilder.where().in("PhotoEntityID", builder);

        columnBuilder.orderBy("OrderNo", true);

        return query(columnBuilder.prepare());

    }
}
