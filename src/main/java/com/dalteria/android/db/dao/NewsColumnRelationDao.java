/*
 * Keeps the links between news items and columns, refuses duplicate links and removes news that
 * loses its last link. create inserts a relation only if no row has the same NewsId and ColumnId.
 * delete removes every relation of a column inside one transaction. It also deletes each News row
 * that no other column still refers to, through a NewsDao on the same connection source.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.data.News;
import com.dalteria.android.data.NewsColumnRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class NewsColumnRelationDao extends BaseDaoImpl<NewsColumnRelation, Long> {
	public NewsColumnRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsColumnRelation.class);
	}

	public NewsColumnRelationDao(ConnectionSource connectionSource, Class<NewsColumnRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	/**
	 * Returns super.create's row count for a new link, or 0 when the pair already exists. Example:
	 * linking news A to column 5 twice leaves one row, and the second call returns 0.
	 */
	@Override
	public int create(NewsColumnRelation data) throws SQLException {
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("NewsId", data.getNews().getId());
		fieldValues.put("ColumnId", data.getColumnId());
		if (queryForFieldValues(fieldValues).size() == 0) {
			return super.create(data);
		}
		return 0;
	}
	
	/**
	 * The transaction makes relation and news deletes succeed or roll back together; if any step
	 * throws, none of them stay.
	 */
	public void delete(final long columnId) throws SQLException{
		TransactionManager.callInTransaction(connectionSource,
				new Callable<Void>() {
					public Void call() throws Exception {
						NewsDao newsDao=new NewsDao(connectionSource,News.class);
						List<NewsColumnRelation> list = queryForEq("ColumnId",columnId);
						for (NewsColumnRelation newsColumnRelation : list) {
							delete(newsColumnRelation);
							// The check runs after this relation is deleted, so a count of 0 means
							// no other column still links the news and it can be removed.
							if (queryForEq("NewsId",newsColumnRelation.getNews().getId()).size()==0) {
								newsDao.deleteById(newsColumnRelation.getNews().getId());
							}
						}
						return null;
					}
				}
		);
	}
}
