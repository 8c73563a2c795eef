/*
 * Links a stored NewsPhoto to a news item in the NewsPhotoRelation table. Photo is an ORMLite
 * foreign reference kept in a PhotoEntityID column that holds the photo's generated Id, and NewsId
 * is a required string. With one row per photo and news pair, a photo can belong to several news
 * items.
 */
package com.dalteria.android.data;

import com.dalteria.android.bean.dao.NewsPhotoRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 新闻素材实体，相当表明：NewsPhotoRelation
 */
@DatabaseTable(daoClass = NewsPhotoRelationDao.class,tableName = "NewsPhotoRelation")
public class NewsPhotoRelation {
	
	/**
	 * Filled in by the database on insert; until then it holds Java's default of 0.
	 */
	@DatabaseField(generatedId = true)   
    long Id; 

	/** 照片的数据库ID **/
	@DatabaseField(foreign = true,columnName = "PhotoEntityID")
	private NewsPhoto Photo;

	/** 新闻的ID **/
	@DatabaseField(canBeNull = false)
	private String NewsId;

	
	/**
	 * ORMLite creates row objects through this no-argument constructor.
	 */
	public NewsPhotoRelation() {

	}

	/**
	 * Only the photo's generated Id is saved, so the photo should be inserted first; otherwise the
	 * reference has no ID to store.
	 */
	public NewsPhotoRelation(NewsPhoto Photo, String NewsId) {
		this.Photo = Photo;
		this.NewsId = NewsId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getNewsId() {
		return NewsId;
	}

	public void setNewsId(String newsId) {
		NewsId = newsId;
	}

	public NewsPhoto getPhoto() {
		return Photo;
	}

	public void setPhoto(NewsPhoto photo) {
		Photo = photo;
	}
}
