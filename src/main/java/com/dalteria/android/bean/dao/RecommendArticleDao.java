/*
 * Defines an ORMLite DAO for RecommendArticle rows keyed by String. Both constructors only bind
 * the DAO to a connection source. queryListLimit reads one page of rows by turning a page number
 * into a row offset.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.RecommendArticle;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class RecommendArticleDao extends BaseDaoImpl<RecommendArticle, String> {
    /**
     * Takes the connection source from the helper, so this DAO shares the helper's database.
     */
    public RecommendArticleDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), RecommendArticle.class);
    }

    public RecommendArticleDao(ConnectionSource connectionSource,
                               Class<RecommendArticle> table) throws SQLException {
        super(connectionSource, table);
    }

    /**
     * The offset argument is a page number, not a row count: offset 2 with limit 10 skips 20 rows
     * and returns rows 21 to 30, and page 0 starts at the first row. No ordering is set, so which
     * rows fall on a page follows the database's own row order.
     */
    public List<RecommendArticle> queryListLimit(long offset, long limit) throws SQLException {
        QueryBuilder<RecommendArticle, String> queryBuilder = queryBuilder();
        queryBuilder.offset(offset * limit);
        queryBuilder.limit(limit);
        PreparedQuery<RecommendArticle> prepare = queryBuilder.prepare();
        return query(prepare);
    }
}
