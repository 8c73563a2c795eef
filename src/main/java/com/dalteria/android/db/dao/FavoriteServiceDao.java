/*
 * Saves a News item as a FavoriteService row through ORMLite's generic DAO keyed by String. create
 * copies the news fields one by one into a fresh FavoriteService and upserts it by id. Repeating
 * the call for the same news updates the stored copy rather than adding a duplicate.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.FavoriteService;
import com.dalteria.android.data.News;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteServiceDao extends BaseDaoImpl<FavoriteService, String> {
	public FavoriteServiceDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteService.class);
	}
	public FavoriteServiceDao(ConnectionSource connectionSource, Class<FavoriteService> dataClass) throws SQLException {
		super(connectionSource, dataClass); 
	}
	
	/**
	 * Only the fields copied here are saved, so a field added to News must also be added to this
	 * list before it reaches the favorite row.
	 */
	public void create(News news) throws SQLException {
		FavoriteService favoriteService = new FavoriteService();
		favoriteService.setDefaultImageUrl(news.getDefaultImageUrl());
		favoriteService.setDescription(news.getDescription());
		favoriteService.setFocusImageUrl(news.getFocusImageUrl());
		favoriteService.setHtmlContentUrl(news.getHtmlContentUrl());
		favoriteService.setId(news.getId());
		favoriteService.setIsReaded(news.getIsReaded());
		favoriteService.setIssueDateTime(news.getIssueDateTime());
		favoriteService.setLastUpdateTime(news.getLastUpdateTime());
		favoriteService.setNewsShowType(news.getNewsShowType());
		favoriteService.setNewsType(news.getNewsType());
		favoriteService.setOrderNo(news.getOrderNo());
		favoriteService.setTitle(news.getTitle());
		favoriteService.setTitleImageUrl(news.getTitleImageUrl());
		// createOrUpdate chooses between insert and update by the id copied above.
		createOrUpdate(favoriteService);
	}
}
