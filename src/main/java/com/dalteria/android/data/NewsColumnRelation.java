/*
 * Links one News row to one column ID in the NewsColumnRelation table, so a news item can be filed
 * under several columns by adding one row for each pair. News is an ORMLite foreign reference,
 * stored as the news ID in a NewsId column, and ColumnId may not be null.
 */
package com.dalteria.android.data;

import com.dalteria.android.bean.dao.NewsColumnRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新闻与栏目的关联实体，表明：NewsColumnRelation
 */
@DatabaseTable(daoClass = NewsColumnRelationDao.class,tableName = "NewsColumnRelation")
public class NewsColumnRelation {

	/**
	 * Filled in by the database on insert; until then it holds Java's default of 0.
	 */
	@DatabaseField(generatedId = true)   
    long Id; 

	// 外键，对应News表
	@DatabaseField(foreign = true,columnName = "NewsId")
	private News News;

	/** 栏目的ID **/
	@DatabaseField(canBeNull = false)
	private long ColumnId;

	
	/**
	 * ORMLite creates row objects through this no-argument constructor.
	 */
	public NewsColumnRelation() {

	}

	/**
	 * The News is stored as its ID, so it should already have Id set before this relation is
	 * saved.
	 */
	public NewsColumnRelation(News News, long ColumnId) {
		this.News = News;
		this.ColumnId = ColumnId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public News getNews() {
		return News;
	}

	public void setNews(News news) {
		News = news;
	}

	public long getColumnId() {
		return ColumnId;
	}

	public void setColumnId(long columnId) {
		ColumnId = columnId;
	}
}
