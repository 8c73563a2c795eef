/*
 * Reads and clears the whole hot recommendations table, keyed by Integer, without any filter.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.HotRecommends;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>ClassName：HotRecommendsDao</p>
 * <p>Description：热点推荐数据操作</p>
 */
public class HotRecommendsDao extends BaseDaoImpl<HotRecommends, Integer> {

    public HotRecommendsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), HotRecommends.class);
    }

    public HotRecommendsDao(ConnectionSource connectionSource, Class<HotRecommends> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询热点推荐列表
     * @return
     */
    public List<HotRecommends> getList() throws SQLException {

        // No where clause is set, so every row is returned, sorted by ascending Id.
        QueryBuilder<HotRecommends, Integer> qb = this.queryBuilder();
        qb.orderBy("Id", true);

        return this.query(qb.prepare());
    }

    /**
     * 删除热点推荐列表
     * @return
     */
    public int deleteList() throws SQLException {
        // A DeleteBuilder without a where clause matches every row, so the whole table is emptied.
        // The return value is how many rows were deleted.
        DeleteBuilder<HotRecommends, Integer> db = this.deleteBuilder();
        return this.delete(db.prepare());
    }

}
