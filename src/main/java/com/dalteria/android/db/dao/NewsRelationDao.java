/*
 * Stores and removes links between a news item and a parent news id through ORMLite, keyed by a
 * String id. create first looks for a row with the same news id and parent id, so each pair is
 * stored at most once. delete(long) removes every link under one parent inside a single
 * transaction, so a failure part way rolls back the rows already deleted.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.data.NewsRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsRelationDao extends BaseDaoImpl<NewsRelation, String> {
	public NewsRelationDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(), NewsRelation.class);
	}

	public NewsRelationDao(ConnectionSource connectionSource,
			Class<NewsRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns 0 without inserting when a row with this NewsId and ParentNewsId already exists;
	 * otherwise returns the count from the base insert. relation.getNews() must be non-null.
	 */
	@Override
	public int create(NewsRelation relation) throws SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("NewsId", relation.getNews().getId());
		map.put("ParentNewsId", relation.getParentNewsId());
		List<NewsRelation> existing = queryForFieldValues(map);
		if (existing.size() == 0)
			return super.create(relation);
		return 0;
	}

	public void delete(final long parentNewsId) throws SQLException {
		TransactionManager.callInTransaction(this.connectionSource,
				new Callable<Void>() {
					public Void call() throws Exception {
						List<NewsRelation> relations = NewsRelationDao.this
								.queryForEq("ParentNewsId", parentNewsId);
						Iterator<NewsRelation> iterator = relations.iterator();
						while (iterator.hasNext())
							NewsRelationDao.this
									.delete(iterator.next());
						return null;
					}
				});
	}
}
