/*
 * Queries the NewsColumn table for columns under the current parent, whose id is read from
 * UserManager on every call, so results follow whichever parent is set at that moment. Rows are
 * split by the IsNavi flag: one list with IsNavi true, one with it false, a check that any IsNavi
 * true row exists, and one combined list. Each list is sorted by OrderNo ascending. deleteAll
 * clears every row that has a parent.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.UserManager;
import com.dalteria.android.data.NewsColumn;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsColumnDao extends BaseDaoImpl<NewsColumn, Long> {
	public NewsColumnDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsColumn.class);
	}

	public NewsColumnDao(ConnectionSource connectionSource,Class<NewsColumn> dataClass) throws SQLException {
		super(connectionSource,dataClass);
	}
	
	/**
	 * Both conditions are joined with and(), so a row must match the current ParentID and have
	 * IsNavi true.
	 */
	public List<NewsColumn>  queryNaviColumnList() throws SQLException{
		QueryBuilder<NewsColumn, Long> QueryBuilder = queryBuilder();
		Where<NewsColumn, Long> where =QueryBuilder.where();
		where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		QueryBuilder.orderBy("OrderNo", true);
		return query(QueryBuilder.prepare());
	}
	
	/**
	 * True when at least one column under the current parent has IsNavi true. The orderBy does not
	 * change a count.
	 */
	public boolean  queryNaviCount() throws SQLException{
		QueryBuilder<NewsColumn, Long> QueryBuilder = queryBuilder();
		QueryBuilder.setCountOf(true);
		Where<NewsColumn, Long> where =QueryBuilder.where();
		where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
		where.and();
		where.eq("IsNavi", true);
		QueryBuilder.orderBy("OrderNo", true);
		return countOf(QueryBuilder.prepare()) > 0;
	}
	
	/**
	 * The IsNavi false counterpart of queryNaviColumnList, with the same parent filter and OrderNo
	 * order.
	 */
	public List<NewsColumn>  queryMoreColumnList() throws SQLException{
		QueryBuilder<NewsColumn, Long> QueryBuilder = queryBuilder();
		Where<NewsColumn, Long> where =QueryBuilder.where();
		where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
		where.and();
		where.eq("IsNavi", false);
		QueryBuilder.orderBy("OrderNo", true);
		return query(QueryBuilder.prepare());
	}
	
	public List<NewsColumn>  queryNewsColumnList() throws SQLException{
		QueryBuilder<NewsColumn, Long> QueryBuilder = queryBuilder();
		Where<NewsColumn, Long> where =QueryBuilder.where();
		where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
		// Ordering IsNavi descending puts true rows before false ones, then OrderNo ascending
		// applies within each group. Example: rows (true, 2), (false, 1), (true, 1) come back as
		// (true, 1), (true, 2), (false, 1).
		QueryBuilder.orderBy("IsNavi", false);
		QueryBuilder.orderBy("OrderNo", true);
		return query(QueryBuilder.prepare());
	}
	
	/**
	 * Rows whose ParentID is null are kept; the return value is the number removed.
	 */
	public int deleteAll() throws SQLException{
		DeleteBuilder<NewsColumn, Long> deleteBuilder = this.deleteBuilder();
		Where<NewsColumn, Long> where = deleteBuilder.where();
		where.isNotNull("ParentID");
		return delete(deleteBuilder.prepare());
	}
}
