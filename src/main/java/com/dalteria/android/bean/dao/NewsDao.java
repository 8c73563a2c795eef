/*
 * Reads news items for a column by going through the news and column link table. Each query builds
 * a subquery of the NewsId values linked to the column. It keeps the News rows whose Id is in that
 * subquery and that have a given NewsShowType, and sorts them by OrderNo from high to low. Show
 * type 2 serves the paged lists, and show type 1 serves the focus list of at most five.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.data.News;
import com.dalteria.android.data.NewsColumnRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * 
 * 文章的dao
 *
 */
public class NewsDao extends com.j256.ormlite.dao.BaseDaoImpl<News, String> {
	public NewsDao(DatabaseHelper dbHelper) throws SQLException {
		 super(dbHelper.getConnectionSource(), News.class);
	}

	 public NewsDao(ConnectionSource connectionSource,Class<News> dataClass) throws SQLException {
			super(connectionSource, dataClass);
    }

	/**
	 * 根据栏目的ID，查询普通样式的文章分页显示
	 * @param columnID
	 * @param PageIndex
	 * @param PageSize
	 * @return
	 * @throws SQLException
     */
	public List<News> getCommonNewsByColumn(long columnID, long PageIndex, long PageSize) throws SQLException {
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
		com.j256.ormlite.stmt.QueryBuilder<NewsColumnRelation, Long> builder = dao.queryBuilder();
		builder.selectColumns("NewsId");
		builder.where().eq("ColumnId", columnID);

		com.j256.ormlite.stmt.QueryBuilder<News, String> columnBuilder = queryBuilder();
		// This is Id in (subquery) with NewsShowType 2. A column with no links gives an empty
		// list.
		columnBuilder.where().in("Id", builder).and().eq("NewsShowType", 2);
		columnBuilder.orderBy("OrderNo", false);

		// PageIndex counts from zero. PageIndex 2 with PageSize 10 skips 20 rows and returns rows
		// 21 to 30.
		columnBuilder.offset(PageIndex * PageSize);

		columnBuilder.limit(PageSize);

		return query(columnBuilder.prepare());
	}

	/**
	 * Runs the same query as getCommonNewsByColumn, with pageCount as the page size. lastPage only
	 * matters when type is not 1.
	 */
	public List<News> getCommonNewsByColumn1(long columnID, long PageIndex, int lastPage, long pageCount, long type) throws SQLException {  //type为1正常，否则偏移
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
		com.j256.ormlite.stmt.QueryBuilder<NewsColumnRelation, Long> builder = dao.queryBuilder();
		builder.selectColumns("NewsId");
		builder.where().eq("ColumnId", columnID);

		com.j256.ormlite.stmt.QueryBuilder<News, String> columnBuilder = queryBuilder();
		columnBuilder.where().in("Id", builder).and().eq("NewsShowType", 2);
		// false means descending, so the highest OrderNo comes first.
		columnBuilder.orderBy("OrderNo", false);

		// type 1 pages normally; otherwise the offset is moved by lastPage, e.g. PageIndex 2,
		// pageCount 10, lastPage 5 gives 20 - 5 = 15; a negative start is clamped to 0.
		if (type == 1){
			columnBuilder.offset(PageIndex * pageCount);
		}else{
			columnBuilder.offset(Math.max(0L, PageIndex * pageCount - lastPage));
		}
		columnBuilder.limit(pageCount);
		return query(columnBuilder.prepare());
	}

	/**
	 * 根据栏目的ID，查询焦点新闻的前5个
	 * @param columnID 
	 * @return
	 * @throws SQLException
	 */
	public List<News> getFocusNewsByColumn(long columnID) throws SQLException {
		NewsColumnRelationDao dao = new NewsColumnRelationDao(connectionSource, NewsColumnRelation.class);
		com.j256.ormlite.stmt.QueryBuilder<NewsColumnRelation, Long> builder = dao.queryBuilder();
		builder.selectColumns("NewsId");
		builder.where().eq("ColumnId", columnID);
		
		com.j256.ormlite.stmt.QueryBuilder<News, String> columnBuilder = queryBuilder();
		columnBuilder.where().in("Id", builder).and().eq("NewsShowType", 1);
		columnBuilder.orderBy("OrderNo", false);
		
		// Offset 0 and limit 5 keep the five focus items with the highest OrderNo.
		columnBuilder.offset((long)0);
		columnBuilder.limit((long)5);
		
		return query(columnBuilder.prepare());
	}
}
