/*
 * Reads and clears the whole merchant slider table, keyed by Integer, without any filter.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.MerchantSlider;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>ClassName：MerchantSliderDao</p>
 * <p>Description：商户幻灯数据操作</p>
 */
public class MerchantSliderDao extends BaseDaoImpl<MerchantSlider, Integer> {

    public MerchantSliderDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), MerchantSlider.class);
    }

    public MerchantSliderDao(ConnectionSource connectionSource, Class<MerchantSlider> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询商户幻灯列表
     * @return
     */
    public List<MerchantSlider> getList() throws SQLException {

        // No where clause is set, so every slider row is returned, sorted by ascending Id.
        QueryBuilder<MerchantSlider, Integer> qb = this.queryBuilder();
        qb.orderBy("Id", true);

        return this.query(qb.prepare());
    }

    /**
     * 删除商户幻灯列表
     * @return
     */
    public int deleteList() throws SQLException {
        // A DeleteBuilder without a where clause matches every row, so the whole table is emptied.
        // The return value is how many rows were deleted.
        DeleteBuilder<MerchantSlider, Integer> db = this.deleteBuilder();
        return this.delete(db.prepare());
    }

}
