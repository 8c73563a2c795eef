/*
 * Reads and clears ServiceLink rows selected by both a service type name and a TypeValue, so each
 * name and value pair acts as one group.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ServiceLinkDao extends com.j256.ormlite.dao.BaseDaoImpl<ServiceLink, Long> {

    public ServiceLinkDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), ServiceLink.class);
    }

    public ServiceLinkDao(ConnectionSource connectionSource,
                          Class<ServiceLink> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The two eq clauses are joined by and(), so a row must match both the name and the value to
     * be returned.
     */
    public List<ServiceLink> queryServiceLinkList(String serTypeName, int typeValue) throws SQLException {
        com.j256.ormlite.stmt.QueryBuilder<ServiceLink, Long> builder = queryBuilder();
        com.j256.ormlite.stmt.Where<ServiceLink, Long> where = builder.where();
        where.eq("SerTypeName", serTypeName);
        where.and();
        where.eq("TypeValue", typeValue);

        // Ascending IndexId order.
        builder.orderBy("IndexId", true);

        return query(builder.prepare());
    }

    public int deleteList(String serTypeName, int typeValue) throws SQLException {
        DeleteBuilder<ServiceLink, Long> builder = deleteBuilder();
        com.j256.ormlite.stmt.Where<ServiceLink, Long> where = builder.where();
        where.eq("SerTypeName", serTypeName);
        where.and();
        where.eq("TypeValue", typeValue);
        // Deletes the whole group in one statement and returns the number of rows removed. Rows
        // that share only the name or only the value remain.
        int rows = delete(builder.prepare());
        return rows;
    }
}
