/*
 * Stores JSON responses under a string key, each with a name, a timestamp and an added time beside
 * it, and looks them up by that key.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class CacheDao extends BaseDaoImpl<CacheData, String>{

	public CacheDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), CacheData.class);
	}

	public CacheDao(ConnectionSource connectionSource, Class<CacheData> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public boolean isExistsKey(String _StringKey) throws SQLException{
		QueryBuilder<CacheData, String> queryBuilder = queryBuilder();
		Where<CacheData, String> where = queryBuilder.where();
		where.eq("Key", _StringKey);
		// setCountOf makes the query return a row count instead of rows.
		queryBuilder.setCountOf(true);
		return countOf(queryBuilder.prepare()) > 0;
	}
	
	public CacheData queryData(String _StringKey) {
		QueryBuilder<CacheData, String> queryBuilder = queryBuilder();
		try {
			Where<CacheData, String> where = queryBuilder.where();
			where.eq("Key", _StringKey);
			// queryForFirst returns null when no row has the key, and a SQLException is also
			// turned into null, so callers see both cases the same way.
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public void createTable(CacheData info) throws SQLException{
		// Only these five fields are copied into a new object; any other field of info keeps
		// CacheData's default. createOrUpdate then updates the row whose id matches, or inserts a
		// new one.
		CacheData cacheInfo = new CacheData();
		//名字
		cacheInfo.setClassifyName(info.getClassifyName());
		//键
		cacheInfo.setKey(info.getKey());
		//时间戳
		cacheInfo.setTimeStamp(info.getTimeStamp());
		//添加的时间
		cacheInfo.setAddTime(info.getAddTime());
		//json格式对象
		cacheInfo.setJson(info.getJson());
		createOrUpdate(cacheInfo);
	}
	
}
