/*
 * Records which news items have been read by inserting NewsRead rows built from a news id string,
 * through ORMLite's generic DAO keyed by String.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.NewsRead;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsReadDao extends BaseDaoImpl<NewsRead, String> {
	public NewsReadDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsRead.class);
	}

	public NewsReadDao(ConnectionSource connectionSource,Class<NewsRead> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Unlike createOrUpdate, this always attempts an insert and returns ORMLite's rows-created
	 * count.
	 */
	public int create(String newsId) throws SQLException {
		return super.create(new NewsRead(newsId));
	}
}
