/*
 * Loads and clears hot data rows, keyed by Integer and grouped by an integer DataType. The list
 * query orders by ascending Id, and the delete removes every row of one type.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.FindHotData;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FindHotDataDao extends BaseDaoImpl<FindHotData, Integer> {

    public FindHotDataDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FindHotData.class);
    }

    public FindHotDataDao(ConnectionSource connectionSource, Class<FindHotData> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询列表
     * @param dataType
     * @return
     */
    public List<FindHotData> getList(int dataType) throws SQLException {
        QueryBuilder<FindHotData, Integer> qb = this.queryBuilder();
        // Only rows of the given DataType are returned, so an unused type gives an empty list.
        qb.where().eq("DataType", dataType);
        qb.orderBy("Id", true);
        return this.query(qb.prepare());
    }

    /**
     * 删除列表
     * @param dataType
     * @return
     */
    public int deleteList(int dataType) throws SQLException {
        DeleteBuilder<FindHotData, Integer> db = this.deleteBuilder();
        // Returns the number of deleted rows, which is 0 if the type has none.
        db.where().eq("DataType",dataType);
        return this.delete(db.prepare());
    }
}
