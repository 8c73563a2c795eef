/*
 * Gives ORMLite access to NewsContent rows keyed by String, adding nothing beyond the base DAO.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.data.NewsContent;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsDetailDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsContent, String> {

    public NewsDetailDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsContent.class);
    }

    /**
     * Takes an existing connection source, so this DAO can share one with other DAOs.
     */
    public NewsDetailDao(ConnectionSource connectionSource,
                         Class<NewsContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
