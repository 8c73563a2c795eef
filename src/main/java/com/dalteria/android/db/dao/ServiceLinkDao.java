/*
 * Reads and deletes ServiceLink rows that match both a SerTypeName and a TypeValue, using ORMLite
 * builders. The query and the delete share the same two-column filter, so deleteList clears what
 * queryServiceLinkList returned for that pair.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.ServiceLink;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ServiceLinkDao extends
		BaseDaoImpl<ServiceLink, Long> {
	public ServiceLinkDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(),
				ServiceLink.class);
	}

	public ServiceLinkDao(ConnectionSource connectionSource,
			Class<ServiceLink> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<ServiceLink> queryServiceLinkList(String SerTypeName, int TypeValue)
			throws SQLException {
		QueryBuilder<ServiceLink, Long> queryBuilder = queryBuilder();
		Where<ServiceLink, Long> where = queryBuilder.where();
		where.eq("SerTypeName", SerTypeName);
		where.and();
		where.eq("TypeValue", TypeValue);
		// Matching rows come back in ascending IndexId order.
		queryBuilder.orderBy("IndexId", true);
		return query(queryBuilder.prepare());
	}

	public int deleteList(String SerTypeName, int TypeValue) throws SQLException {
		DeleteBuilder<ServiceLink, Long> deleteBuilder = deleteBuilder();
		Where<ServiceLink, Long> where = deleteBuilder.where();
		where.eq("SerTypeName", SerTypeName);
		where.and();
		where.eq("TypeValue", TypeValue);
		// Returns the deleted row count, which is 0 if no row matches the pair.
		return delete(deleteBuilder.prepare());
	}
}
