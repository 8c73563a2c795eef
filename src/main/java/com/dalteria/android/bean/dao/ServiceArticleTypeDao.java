/*
 * Reads and clears ServiceArticleType rows grouped by their TypeValue; each method filters on that
 * one column.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ServiceArticleTypeDao extends com.j256.ormlite.dao.BaseDaoImpl<ServiceArticleType, Long> {

    public ServiceArticleTypeDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), ServiceArticleType.class);
    }

    public ServiceArticleTypeDao(ConnectionSource connectionSource,
                                 Class<ServiceArticleType> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every row with the given TypeValue, ordered by IndexId ascending, or an empty list
     * when none match.
     */
    public List<ServiceArticleType> queryList(int typeValue) throws SQLException {
        com.j256.ormlite.stmt.QueryBuilder<ServiceArticleType, Long> builder = queryBuilder();
        builder.where().eq("TypeValue", typeValue);
        builder.orderBy("IndexId", true);

        return query(builder.prepare());
    }

    /**
     * Deletes all rows with the given TypeValue in one statement and returns how many were
     * removed, which is 0 when none match. Rows with other TypeValue groups are left untouched.
     */
    public int deleteList(int typeValue) throws SQLException {
        DeleteBuilder<ServiceArticleType, Long> builder = deleteBuilder();
        builder.where().eq("TypeValue", typeValue);
        return delete(builder.prepare());
    }
}
