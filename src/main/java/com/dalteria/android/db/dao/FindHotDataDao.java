/*
 * Reads and clears FindHotData rows grouped by a DataType value, using ORMLite's generic DAO keyed
 * by Integer. Each data type is handled as one list: getList returns all rows of a type in
 * ascending Id order, and deleteList removes that whole list. Deleting one type leaves rows of
 * every other type in place.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.FindHotData;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class FindHotDataDao extends BaseDaoImpl<FindHotData, Integer> {
	public FindHotDataDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FindHotData.class);
	}

	public FindHotDataDao(ConnectionSource connectionSource,Class<FindHotData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns an empty list when no row has the given DataType.
	 */
	public List<FindHotData> getList(int DataType) throws SQLException {
		QueryBuilder<FindHotData, Integer> QueryBuilder = queryBuilder();
		Where<FindHotData, Integer> where = QueryBuilder.where();
		where.eq("DataType", DataType);
		QueryBuilder.orderBy("Id", true);
		return query(QueryBuilder.prepare());
	}
	
	/**
	 * Returns how many rows were deleted; rows with any other DataType stay.
	 */
	public int deleteList(int DataType) throws SQLException {
		DeleteBuilder<FindHotData, Integer> DeleteBuilder = deleteBuilder();
		Where<FindHotData, Integer> where = DeleteBuilder.where();
		where.eq("DataType", DataType);
		return delete(DeleteBuilder.prepare());
	}
}
