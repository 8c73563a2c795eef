/*
 * Stores cache rows and looks them up by their Key column. Each row holds a JSON text together
 * with a classify name and timestamps. Lookups either count matching rows or fetch the first
 * match. Writes go through createTable, which copies the caller's object and saves the copy with
 * createOrUpdate.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>Description：缓存表操作类：数据的加载、增加、删除、修改</p>
 */
public class CacheDao extends BaseDaoImpl<CacheData, String> {

    public CacheDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), CacheData.class);
    }

    public CacheDao(ConnectionSource connectionSource, Class<CacheData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询记录：是否存在
     * @param key
     * @return
     */
    public boolean isExistsKey(String key) throws SQLException {
        QueryBuilder<CacheData, String> qb = this.queryBuilder();
        qb.setCountOf(true);
        // Counts the rows whose Key equals the argument. A count above zero means the key is
        // present.
        qb.where().eq("Key", key);
        return this.countOf(qb.prepare()) > 0;
    }

    /**
     * 查询记录
     * @param key
     * @return
     */
    public CacheData queryData(String key) {
        QueryBuilder<CacheData, String> qb = this.queryBuilder();

        // A failed query is printed and falls through to null. A null result therefore means
        // either no row for the key or a database error.
        try {
            qb.where().eq("Key", key);
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void createTable(CacheData data) throws SQLException {

        // Only these five fields are copied. Any other field keeps the default of a fresh
        // CacheData, and the caller's object itself is never passed to createOrUpdate.
        CacheData temp = new CacheData();
        temp.setClassifyName(data.getClassifyName());
        temp.setKey(data.getKey());
        temp.setTimeStamp(data.getTimeStamp());
        temp.setAddTime(data.getAddTime());
        temp.setJson(data.getJson());

        this.createOrUpdate(temp);
    }

}
