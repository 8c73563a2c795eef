/*
 * Lists and clears the MerchantSlider table through ORMLite's generic DAO keyed by Integer.
 * getList returns every row in ascending Id order, and deleteList empties the table.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.MerchantSlider;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class MerchantSliderDao extends BaseDaoImpl<MerchantSlider, Integer> {
	public MerchantSliderDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), MerchantSlider.class);
	}

	public MerchantSliderDao(ConnectionSource connectionSource,Class<MerchantSlider> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * No where clause is set, so all rows are returned, or an empty list when there are none.
	 */
	public List<MerchantSlider> getList() throws SQLException {
		QueryBuilder<MerchantSlider, Integer> QueryBuilder = queryBuilder();
		QueryBuilder.orderBy("Id", true);
		return query(QueryBuilder.prepare());
	}
	
	/**
	 * Without a where clause the delete removes every row; the return value is how many were
	 * deleted.
	 */
	public int deleteList() throws SQLException {
		DeleteBuilder<MerchantSlider, Integer> DeleteBuilder = deleteBuilder();
		return delete(DeleteBuilder.prepare());
	}
}
