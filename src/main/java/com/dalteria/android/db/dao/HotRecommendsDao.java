/*
 * Lists and clears the HotRecommends table through ORMLite's generic DAO keyed by Integer. getList
 * returns every row in ascending Id order, and deleteList empties the table.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.HotRecommends;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class HotRecommendsDao extends BaseDaoImpl<HotRecommends, Integer> {
	public HotRecommendsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), HotRecommends.class);
	}

	public HotRecommendsDao(ConnectionSource connectionSource,Class<HotRecommends> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * No where clause is set, so all rows are returned, or an empty list when the table is empty.
	 */
	public List<HotRecommends> getList() throws SQLException {
		QueryBuilder<HotRecommends, Integer> QueryBuilder = queryBuilder();
		QueryBuilder.orderBy("Id", true);
		return query(QueryBuilder.prepare());
	}
	
	/**
	 * The delete builder has no where clause, so the statement removes every row; the return value
	 * is the count deleted.
	 */
	public int deleteList() throws SQLException {
		DeleteBuilder<HotRecommends, Integer> DeleteBuilder = deleteBuilder();
		return delete(DeleteBuilder.prepare());
	}
}
