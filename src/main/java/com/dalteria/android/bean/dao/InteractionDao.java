/*
 * Looks up interaction rows by their Key column, with rows keyed by String. It exposes the four
 * ORMLite base constructors, including one that takes an explicit table config instead of reading
 * annotations.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.InteractionData;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * <p>ClassName：InteractionDao</p>
 * <p>PackageName：com.dalteria.android.bean.dao</p>
 * <p>Description：互动类数据操作</p>
 */
public class InteractionDao extends BaseDaoImpl<InteractionData, String> {

    public InteractionDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), InteractionData.class);
    }

    public InteractionDao(Class<InteractionData> dataClass) throws SQLException {
        super(dataClass);
    }

    public InteractionDao(ConnectionSource connectionSource, Class<InteractionData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public InteractionDao(ConnectionSource connectionSource, DatabaseTableConfig<InteractionData> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }


    /**
     * 查询交互记录
     * @param key
     * @return
     */
    public InteractionData queryData(String key) {
        QueryBuilder<InteractionData, String> qb = this.queryBuilder();

        // Returns the first row with that key, or null when none matches. A SQLException is
        // printed and also yields null, so callers cannot tell the two cases apart.
        try {
            qb.where().eq("Key", key);
            return qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }


}
