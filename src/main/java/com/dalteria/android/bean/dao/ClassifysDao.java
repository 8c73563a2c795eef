/*
 * Loads and clears column rows (Classifys), keyed by Integer and grouped by an integer TypeValue.
 * getList returns every row of one type in ascending Id order. deleteList removes all rows of that
 * type.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.Classifys;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>ClassName：ClassifysDao</p>
 * <p>PackageName：com.dalteria.android.bean.dao</p>
 * <p>Description：栏目数据操作类：数据的加载、增加、删除、修改</p>
 */
public class ClassifysDao extends BaseDaoImpl<Classifys, Integer> {

    public ClassifysDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), Classifys.class);
    }

    public ClassifysDao(ConnectionSource connectionSource, Class<Classifys> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询栏目列表
     * @param typeValue
     * @return
     */
    public List<Classifys> getList( int typeValue) throws SQLException {
        QueryBuilder<Classifys, Integer> qb = this.queryBuilder();
        qb.where().eq("TypeValue", typeValue);
        // Ascending Id gives the rows in the order their ids were assigned.
        qb.orderBy("Id", true);
        return this.query(qb.prepare());
    }

    /**
     * 删除栏目列表
     * @param typeValue
     * @return
     */
    public int deleteList(int typeValue) throws SQLException {
        DeleteBuilder<Classifys, Integer> db = this.deleteBuilder();
        db.where().eq("TypeValue",typeValue);
        // Returns how many rows were removed, which is 0 when the type has none.
        return this.delete(db.prepare());
    }

}
