/*
 * Lists and clears the whole Subjects table through ORMLite; neither method filters rows.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.db.DatabaseHelper;
import com.dalteria.android.bean.news.Subjects;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SubjectsDao extends BaseDaoImpl<Subjects, Integer> {
	public SubjectsDao(DatabaseHelper helper)
			throws SQLException {
		super(helper.getConnectionSource(), Subjects.class);
	}

	public SubjectsDao(ConnectionSource connectionSource,
			Class<Subjects> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Subjects> getList() throws SQLException {
		QueryBuilder<Subjects, Integer> queryBuilder = queryBuilder();
		// Sorting by Id ascending gives a fixed order; for example, ids 3, 1, 2 come back as 1, 2,
		// 3.
		queryBuilder.orderBy("Id", true);
		return query(queryBuilder.prepare());
	}

	public int deleteList() throws SQLException {
		DeleteBuilder<Subjects, Integer> deleteBuilder = deleteBuilder();
		// The delete builder has no where clause, so this removes every Subjects row and returns
		// how many were deleted.
		return delete(deleteBuilder.prepare());
	}
}
