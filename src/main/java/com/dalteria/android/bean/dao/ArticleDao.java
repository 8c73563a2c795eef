/*
 * Counts, pages and deletes article rows through ORMLite, with rows keyed by String. Queries
 * filter on classify id or classify type and on a top-stories flag. Each query method builds a
 * fresh QueryBuilder and chains equality conditions joined by and(). It then either counts the
 * matches or returns one page sorted by ascending SortIndex. Every query compares the top-stories
 * flag as 1 or 0, so rows only match when they store it in that form.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.Article;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>Description：新闻列表数据操作类：数据的加载、增加、删除、修改</p>
 */
public class ArticleDao extends BaseDaoImpl<Article, String> {

    /**
     * Takes its connection source from the helper, so it works on the same database as other DAOs
     * built from that helper.
     */
    public ArticleDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), Article.class);
    }

    public ArticleDao(ConnectionSource connectionSource, Class<Article> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询新闻列表：是否存在
     * @param id 记录INDEX
     * @param classifyId
     * @return
     */
    public boolean isExistsId(long id, long classifyId, boolean isTopStories) throws SQLException {
        QueryBuilder<Article, String> qb = this.queryBuilder();
        Where<Article, String> where = qb.where();
        // setCountOf makes the prepared statement a COUNT query, which countOf needs. All three
        // conditions must hold for the result to be true.
        qb.setCountOf(true);
        where.eq("ClassifyId", classifyId);
        where.and();
        where.eq("Id", id);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0 );
        return this.countOf(qb.prepare()) > 0;
    }

    /**
     * 查询新闻数量
     * @param classifyId
     * @return
     */
    public long queryCount(long classifyId, boolean isTopStories) throws SQLException {
        // Counts the articles of one classify id that are either top stories only or non-top
        // stories only, depending on the flag.
        QueryBuilder<Article, String> qb = this.queryBuilder();
        Where<Article, String> where = qb.where();
        qb.setCountOf(true);
        where.eq("ClassifyId", classifyId);
        where.and();
        where.eq("isTopStories", isTopStories ? 1 : 0 );
        return this.countOf(qb.prepare());
    }

    /**
     * 查询新闻列表：分页
     * @param classifyId 新闻编号
     * @param isTopStories 是否置顶新闻
     * @param index 页号
     * @param size 页码大小
     * @return
     */
    public List<Article> queryList(long classifyId, boolean isTopStories, long index, long size) throws SQLException {
        QueryBuilder<Article, String> qb = this.queryBuilder();
        Where<Article, String> where = qb.where();
        where.eq("ClassifyId", classifyId);
        where.and();
        where.eq("isTopStories", isTopStories ? 1: 0 );
        // The page index starts at zero: index 0 with size 20 returns rows 1 to 20, and index 2
        // skips 40 rows and returns at most 20.
        qb.offset(index * size);
        qb.limit(size);
        // Ascending SortIndex keeps the pages in a stable order, so consecutive index values do
        // not overlap.
        qb.orderBy("SortIndex", true);
        return this.query(qb.prepare());
    }

    /**
     * 查询分类新闻列表：分页
     * @param classifyType 分类编号
     * @param isTopStories 是否置顶新闻
     * @param index 页号
     * @param size 页码大小
     * @return
     */
    public List<Article> queryClassifyList(int classifyType, boolean isTopStories, long index, long size) throws SQLException {
        QueryBuilder<Article, String> qb = this.queryBuilder();
        Where<Article, String> where = qb.where();
        where.eq("ClassifyType", classifyType);
        where.and();
        where.eq("isTopStories", isTopStories ? 1: 0 );
        // Pages the same way as queryList but filters by ClassifyType instead of ClassifyId, so
        // one page can hold articles from several classify ids of that type.
        qb.offset(index * size);
        qb.limit(size);
        qb.orderBy("SortIndex", true);
        return this.query(qb.prepare());
    }

    /**
     * 删除全部新闻
     * @param classifyId
     * @return
     */
    public int deleteList(long classifyId)  throws SQLException {
        DeleteBuilder<Article, String> db = this.deleteBuilder();
        // Only ClassifyId is matched, so top and non-top articles of that id are removed together.
        // Returns the number of rows deleted.
        db.where().eq("ClassifyId",classifyId);
        return this.delete(db.prepare());
    }

    /**
     * 删除全部新闻
     * @param classifyType
     * @return
     */
    public int deleteClassifyList(int classifyType)  throws SQLException {
        DeleteBuilder<Article, String> db = this.deleteBuilder();
        // Removes every article of the classify type whatever its classify id or top-stories flag,
        // and returns the number of rows deleted.
        db.where().eq("ClassifyType",classifyType);
        return this.delete(db.prepare());
    }

}
