/*
 * Saves favorites as FavoriteInfo rows, including a conversion from a SquareInfo.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.FavoriteInfo;
import com.dalteria.android.bean.news.SquareInfo;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class FavoriteInfoDao extends BaseDaoImpl<FavoriteInfo, String> {

	public FavoriteInfoDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteInfo.class);
	}

	public FavoriteInfoDao(ConnectionSource connectionSource, Class<FavoriteInfo> dataClass)
			throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Copies idx, title, detail and image into a new FavoriteInfo and calls createOrUpdate, which
	 * updates the row with the same id or inserts a new one; other fields keep their defaults.
	 */
	public void create(SquareInfo info) throws SQLException{
		FavoriteInfo favoriteInfo = new FavoriteInfo();
		favoriteInfo.setIdx(info.getIdx());
		favoriteInfo.setTitle(info.getTitle());
		favoriteInfo.setDetail(info.getDetail());
		favoriteInfo.setImage(info.getImage());
		createOrUpdate(favoriteInfo);
	}
	
}
