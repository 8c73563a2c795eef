/*
 * Reads and deletes ServiceArticleType rows by their TypeValue column, using ORMLite query and
 * delete builders. queryList and deleteList apply the same single equality filter, so deleteList
 * removes the same rows that queryList would return for that value.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ServiceArticleTypeDao extends
		BaseDaoImpl<ServiceArticleType, Long> {
	public ServiceArticleTypeDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(),
				ServiceArticleType.class);
	}

	public ServiceArticleTypeDao(ConnectionSource connectionSource,
			Class<ServiceArticleType> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<ServiceArticleType> queryList(int TypeValue)
			throws SQLException {
		QueryBuilder<ServiceArticleType, Long> queryBuilder = queryBuilder();
		Where<ServiceArticleType, Long> where = queryBuilder.where();
		where.eq("TypeValue", TypeValue);
		// Ascending IndexId gives callers a stable display order; rows with equal IndexId have no
		// defined order among themselves.
		queryBuilder.orderBy("IndexId", true);
		return query(queryBuilder.prepare());
	}

	public int deleteList(int TypeValue) throws SQLException {
		DeleteBuilder<ServiceArticleType, Long> deleteBuilder = deleteBuilder();
		Where<ServiceArticleType, Long> where = deleteBuilder.where();
		where.eq("TypeValue", TypeValue);
		// Returns the number of rows deleted, which is 0 when no row has that TypeValue.
		return delete(deleteBuilder.prepare());
	}
}
