/*
 * Records which news items have been read, as NewsRead rows keyed by String.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.NewsRead;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsReadDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsRead, String> {

    public NewsReadDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsRead.class);
    }

    public NewsReadDao(ConnectionSource connectionSource,
                       Class<NewsRead> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Wraps the news id in a new NewsRead and inserts it, returning the base create's row count.
     * It is an overload beside create(NewsRead), not an override.
     */
    public int create(final String newsId) throws SQLException {
        NewsRead read = new NewsRead(newsId);
        return super.create(read);

    }
}
