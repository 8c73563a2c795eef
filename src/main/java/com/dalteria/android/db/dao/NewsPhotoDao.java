/*
 * Loads the photos attached to one news item by matching NewsPhoto rows against a subquery of
 * PhotoEntityID values from NewsPhotoRelation for that news id. The relation DAO is built on this
 * DAO's connection source, and results are sorted by OrderNo ascending.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.data.NewsPhotoRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class NewsPhotoDao extends BaseDaoImpl<NewsPhoto, String> {
	public NewsPhotoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhoto.class);
	}

	public NewsPhotoDao(ConnectionSource connectionSource,Class<NewsPhoto> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns an empty list when the news id has no relations. A photo linked several times is
	 * still returned once, because IN matches each photo row at most once.
	 */
	public List<NewsPhoto> getNewsPhoto(String newsId) throws SQLException{
		NewsPhotoRelationDao dao=new NewsPhotoRelationDao(connectionSource,NewsPhotoRelation.class);
		QueryBuilder<NewsPhotoRelation, Long> newsPhotoRelationQb = dao.queryBuilder();  
		newsPhotoRelationQb.selectColumns("PhotoEntityID");  
		newsPhotoRelationQb.where().eq("NewsId", newsId);
		
		QueryBuilder<NewsPhoto, String> newsPhotoQb=queryBuilder();
		newsPhotoQb.where().in("PhotoEntityID", newsPhotoRelationQb);
		newsPhotoQb.orderBy("OrderNo", true);
		return query(newsPhotoQb.prepare());
	}
}
