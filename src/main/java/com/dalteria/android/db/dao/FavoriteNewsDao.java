/*
 * Stores articles as favorites, and checks or removes them by id, through ORMLite's generic DAO
 * for FavoriteNews keyed by String. create copies an Article's fields into a new FavoriteNews and
 * upserts it, so favoriting the same article twice updates one row instead of adding a second.
 * delete and isExists both filter on the "Id" column.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.R;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.FavoriteNews;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {
	public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteNews.class);
	}
	public FavoriteNewsDao(ConnectionSource connectionSource, Class<FavoriteNews> dataClass) throws SQLException {
		super(connectionSource, dataClass); 
	}
	
	/**
	 * The favorite type comes from the calling module: 7 when _ModuleId equals
	 * R.id.service_module, and 4 for any other id.
	 */
	public void create(Article _article, int _ModuleId) throws SQLException{
		FavoriteNews news = new FavoriteNews();
		news.setClassifyId(_article.getClassifyId());
		news.setDescription(_article.getDescription());
		news.setId(_article.getId());
		news.setImgSrc(_article.getImgSrc());
		news.setIsReaded(_article.getIsReaded());
		news.setIsTopStories(_article.getIsTopStories());
		news.setTitle(_article.getTitle());
		news.setType(_article.getType());
		news.setUrl(_article.getUrl());
		if(_ModuleId == R.id.service_module) {
			news.setFavoriteType(7);
		}else {
			news.setFavoriteType(4);
		}
		// createOrUpdate inserts when no row has this id yet and updates the existing row
		// otherwise.
		this.createOrUpdate(news);
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when no favorite has this id.
	 */
	public int delete(long _Id) throws SQLException{
		DeleteBuilder<FavoriteNews, String> deleteBuilder=deleteBuilder();
		Where<FavoriteNews, String> where=deleteBuilder.where();
		where.eq("Id", _Id);
		return delete(deleteBuilder.prepare());
	}
	
	public boolean isExists(long _id) throws SQLException{
		QueryBuilder<FavoriteNews, String> queryBuilde2 = queryBuilder();
		Where<FavoriteNews, String> where2 = queryBuilde2.where();
		// The count flag turns the prepared statement into a COUNT query, which countOf below
		// expects instead of a row query.
		queryBuilde2.setCountOf(true);
		where2.eq("Id", _id);
		if (countOf(queryBuilde2.prepare()) > 0) {
			return true;
		}else {
			return false;
		}
	}
}
