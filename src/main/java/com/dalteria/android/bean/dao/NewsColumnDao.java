/*
 * Reads and clears news column rows keyed by Long. Every query is scoped to the parent column id
 * that UserManager reports at the moment of the call. The IsNavi flag splits columns into those on
 * the navigation bar and the rest, and each group is ordered by ascending OrderNo. One method
 * returns both groups together, and another only tells whether any navigation column exists.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.UserManager;
import com.dalteria.android.data.NewsColumn;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>ClassName：NewsColumnDao</p>
 * <p>Description：新闻栏目数据类：数据的加载、增加、删除、修改</p>
 */
public class NewsColumnDao extends BaseDaoImpl<NewsColumn, Long> {

    public NewsColumnDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), NewsColumn.class);
    }

    public NewsColumnDao(ConnectionSource connectionSource, Class<NewsColumn> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询新闻栏目列表:已添加到导航的栏目列表
     * @return
     */
    public List<NewsColumn> queryNaviColumnList() throws SQLException {
        // Returns the columns under the current parent whose IsNavi is true, sorted by ascending
        // OrderNo.
        QueryBuilder<NewsColumn, Long> qb = this.queryBuilder();
        Where<NewsColumn, Long> where = qb.where();
        where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
        where.and();
        where.eq("IsNavi", true);
        qb.orderBy("OrderNo", true);
        return this.query(qb.prepare());
    }

    /**
     * 查询是否存在已添加到导航的栏目
     * @return
     */
    public boolean queryNaviCount() throws SQLException {
        // Counts the navigation columns under the current parent and reports whether there is at
        // least one.
        QueryBuilder<NewsColumn, Long> qb = this.queryBuilder();
        qb.setCountOf(true);
        Where<NewsColumn, Long> where = qb.where();
        where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
        where.and();
        where.eq("IsNavi", true);
        qb.orderBy("OrderNo", true);
        return this.countOf(qb.prepare()) > 0;
    }

    /**
     * 查询新闻栏目列表：未添加到导航的栏目列表
     * @return
     */
    public List<NewsColumn> queryMoreColumnList() throws SQLException {
        // Same filter as the navigation list but with IsNavi false, so the two lists together
        // cover every column under the current parent.
        QueryBuilder<NewsColumn, Long> qb = this.queryBuilder();
        Where<NewsColumn, Long> where = qb.where();
        where.eq("ParentID", UserManager.getInstance().getNewsColumnId());
        where.and();
        where.eq("IsNavi", false);
        qb.orderBy("OrderNo", true);
        return this.query(qb.prepare());
    }

    /**
     * 查询新闻栏目列表
     * @return
     */
    public List<NewsColumn> queryNewsColumnList() throws SQLException {
        QueryBuilder<NewsColumn, Long> qb = this.queryBuilder();
        qb.where().eq("ParentID", UserManager.getInstance().getNewsColumnId());
        // Sorting IsNavi descending first puts navigation columns (true) ahead of the others.
        // OrderNo then orders each group ascending.
        qb.orderBy("IsNavi", false);
        qb.orderBy("OrderNo", true);
        return this.query(qb.prepare());
    }

    /**
     * 删除全部新闻栏目记录
     * @return
     */
    public int deleteAll()  throws SQLException {
        DeleteBuilder<NewsColumn, Long> db = this.deleteBuilder();
        // Removes every row with a non-null ParentID, whichever parent the user has. Rows with a
        // null ParentID are kept.
        db.where().isNotNull("ParentID");
        return this.delete(db.prepare());
    }

}
