/*
 * Gives plain ORMLite access to NewsContent rows keyed by String. It is built from a
 * DatabaseHelper's connection source or from a given connection source and class, and adds no
 * queries of its own.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.data.NewsContent;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class NewsDetailDao extends BaseDaoImpl<NewsContent, String> {
	public NewsDetailDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsContent.class);
	}

	public NewsDetailDao(ConnectionSource connectionSource,Class<NewsContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
}
