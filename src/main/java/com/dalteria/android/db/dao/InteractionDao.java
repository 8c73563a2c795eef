/*
 * Looks up an InteractionData row by its "Key" column through ORMLite's generic DAO keyed by
 * String. The constructors build it from a helper's connection source, from a bare class, or from
 * an explicit table config.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.InteractionData;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class InteractionDao extends BaseDaoImpl<InteractionData, String> {
	public InteractionDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), InteractionData.class);
	}

	/**
	 * This constructor gives no connection source, so one has to be supplied before any query
	 * runs.
	 */
	public InteractionDao(Class<InteractionData> dataClass) throws SQLException {
		super(dataClass);
	}

	public InteractionDao(ConnectionSource connectionSource, Class<InteractionData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public InteractionDao(ConnectionSource connectionSource, DatabaseTableConfig<InteractionData> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
	
	/**
	 * Returns the first row whose Key equals key, or null when none matches. A SQLException is
	 * printed and also gives null, so callers can't tell a missing row from a failed query.
	 */
	public InteractionData queryData(String key){
		InteractionData interactionData = null;
		QueryBuilder<InteractionData, String> builder=this.queryBuilder();
		try {
			Where<InteractionData, String> where=builder.where();
			where.eq("Key", key);
			interactionData=builder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return interactionData;
	}
	
}
