/*
 * Defines an ORMLite DAO for SecondClassifyInfo rows. querySecondClassifyListByFid runs one
 * filtered select and returns every row whose Fid column equals the given value.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.SecondClassifyInfo;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SecondClassifyDao extends BaseDaoImpl<SecondClassifyInfo, String> {
    public SecondClassifyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), SecondClassifyInfo.class);
    }

    public SecondClassifyDao(ConnectionSource connectionSource,
                                   Class<SecondClassifyInfo> table) throws SQLException {
        super(connectionSource, table);
    }

    /**
     * The string "Fid" must equal the column name, which ORMLite takes from the field name because
     * SecondClassifyInfo sets no columnName. No match yields an empty list, and rows come back in
     * unspecified order.
     */
    public List<SecondClassifyInfo> querySecondClassifyListByFid(long Fid) throws SQLException {
        QueryBuilder<SecondClassifyInfo, String> queryBuilder = queryBuilder();
        queryBuilder.where().eq("Fid",Fid);

        PreparedQuery<SecondClassifyInfo> prepare = queryBuilder.prepare();
        List<SecondClassifyInfo> query = query(prepare);
        return query;
    }
}
