/*
 * Reads the news of one column by filtering News with a subquery of NewsId values from
 * NewsColumnRelation. Both list methods take news with NewsShowType 2 in descending OrderNo, one
 * page at a time. getFocusNewsByColumn takes at most five with NewsShowType 1. Each call builds a
 * NewsColumnRelationDao on this DAO's connection source, so both queries use the same database.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.data.News;
import com.dalteria.android.data.NewsColumnRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsDao extends BaseDaoImpl<News, String> {
	public NewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), News.class);
	}

	public NewsDao(ConnectionSource connectionSource,Class<News> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Pages are zero-based. Example: pageIndex 2 with pageSize 10 skips 20 rows and returns at
	 * most rows 21 to 30 of the ordered list.
	 */
	public List<News> getCommonNewsByColumn(long columnId,long pageIndex,long pageSize) throws SQLException{
		NewsColumnRelationDao dao=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class);
	    QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao.queryBuilder();  
	    newsColumnRelationQb.selectColumns("NewsId");  
	    newsColumnRelationQb.where().eq("ColumnId", columnId);  
		QueryBuilder<News, String> newsQb=queryBuilder();
		// The subquery selects only NewsId, so the IN condition compares a single column against
		// each News Id.
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", 2);
		newsQb.orderBy("OrderNo", false);
		newsQb.offset(pageIndex*pageSize);
		newsQb.limit(pageSize);
		return query(newsQb.prepare());
	}
	
	/**
	 * When mint is 1, the start is pageIndex*pageSize, as in getCommonNewsByColumn. Any other
	 * value moves the start back by offset rows.
	 */
	public List<News> getCommonNewsByColumn1(long columnId,long pageIndex,int offset,long pageSize,long mint) throws SQLException{
		NewsColumnRelationDao dao=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class);
		QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao.queryBuilder();  
		newsColumnRelationQb.selectColumns("NewsId");  
		newsColumnRelationQb.where().eq("ColumnId", columnId);  
		QueryBuilder<News, String> newsQb=queryBuilder();
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", 2);
		newsQb.orderBy("OrderNo", false);
        if (mint == 1) {
        	newsQb.offset(pageIndex*pageSize);
        	
		}else {
			// Example: pageIndex 2, pageSize 10 and offset 3 give a start of 17. With pageIndex 0
			// and offset 3, the −3 is clamped to 0, so the start is never negative.
			newsQb.offset(Math.max(0L, pageIndex*pageSize-offset));
		}
	    // limit caps the page at pageSize rows; the last page can be shorter or empty.
	    newsQb.limit(pageSize);
	    return  query(newsQb.prepare());
	}
	
	/**
	 * Returns up to the first five NewsShowType 1 news of the column by descending OrderNo, or
	 * fewer when the column has fewer.
	 */
	public List<News> getFocusNewsByColumn(long columnId) throws SQLException{
		NewsColumnRelationDao dao=new NewsColumnRelationDao(connectionSource,NewsColumnRelation.class);
	    QueryBuilder<NewsColumnRelation, Long> newsColumnRelationQb = dao.queryBuilder();  
	    newsColumnRelationQb.selectColumns("NewsId");  
	    newsColumnRelationQb.where().eq("ColumnId", columnId);  
		QueryBuilder<News, String> newsQb=queryBuilder();
		newsQb.where().in("Id", newsColumnRelationQb).and().eq("NewsShowType", 1);
		newsQb.orderBy("OrderNo", false);
		newsQb.offset(0L);
		newsQb.limit(5L);
		return query(newsQb.prepare());
		
	}
	
}
