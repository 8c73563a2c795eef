/*
 * Gives ORMLite's standard create, query, update and delete operations for DisposeNewsContent rows
 * with String ids, built from either the helper's connection source or one passed in.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DisposeNewsDao extends BaseDaoImpl<DisposeNewsContent, String> {

	public DisposeNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), DisposeNewsContent.class);
	}

	public DisposeNewsDao(ConnectionSource connectionSource,
			Class<DisposeNewsContent> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

}
