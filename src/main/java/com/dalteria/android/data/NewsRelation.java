/*
 * Pairs one News row with a parent news ID string in the NewsRelation table. News is an ORMLite
 * foreign reference stored as its Id in the NewsId column, and ParentNewsId may not be null. Each
 * row holds one pair, so a single parent ID can have many rows, one per linked News.
 */
package com.dalteria.android.data;

import com.dalteria.android.bean.dao.NewsRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新闻关联实体，表明：NewsRelation
 */
@DatabaseTable(daoClass = NewsRelationDao.class,tableName = "NewsRelation")
public class NewsRelation {

	/**
	 * Filled in by the database on insert; until then it holds Java's default of 0.
	 */
	@DatabaseField(generatedId = true)   
    long Id; 

	/** 报道的数据库ID **/
	@DatabaseField(foreign = true,columnName = "NewsId")
	private News News;

	/** 报纸的ID **/
	@DatabaseField(canBeNull = false)
	private String ParentNewsId;

	
	/**
	 * ORMLite creates row objects through this no-argument constructor.
	 */
	public NewsRelation() {

	}

	/**
	 * Both arguments are kept as given. ORMLite saves only the News's ID, so the News should carry
	 * its Id before this relation is saved.
	 */
	public NewsRelation(News News, String ParentNewsId) {
		this.News = News;
		this.ParentNewsId = ParentNewsId;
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

	public String getParentNewsId() {
		return ParentNewsId;
	}

	public void setParentNewsId(String parentNewsId) {
		ParentNewsId = parentNewsId;
	}
}
