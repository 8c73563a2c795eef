/*
 * Reads all Subjects rows in Id order and clears the table.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.Subjects;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SubjectsDao extends com.j256.ormlite.dao.BaseDaoImpl<Subjects, Integer> {
	
	public SubjectsDao(DatabaseHelper dbHelper) throws SQLException {
		super(dbHelper.getConnectionSource(), Subjects.class);
	}

	public SubjectsDao(ConnectionSource connectionSource,
                       Class<Subjects> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public List<Subjects> getList() throws SQLException {
		com.j256.ormlite.stmt.QueryBuilder<Subjects, Integer> builder = queryBuilder();
		// Sorts by ascending Id with no filter, so every stored subject is returned.
		builder.orderBy("Id", true);
		return query(builder.prepare());
	}
	
	public int deleteList() throws SQLException {
		// The delete builder has no where clause, so the statement removes every row and returns
		// how many there were.
		DeleteBuilder<Subjects, Integer> builder = deleteBuilder();
		return delete(builder.prepare());
	}
}
