/*
 * Reads and deletes cached articles by channel, matched on a classify id or a classify type and on
 * whether they are top stories. Queries match the isTopStories column against 1 or 0 and page
 * their results in ascending SortIndex order. Deletes remove every article of a channel or type,
 * whatever its top flag.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.Article;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ArticleDao extends BaseDaoImpl<Article, String> {

    public ArticleDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), Article.class);
    }

    public ArticleDao(ConnectionSource connectionSource, Class<Article> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 判断某个频道下某个文章是否存在
     *
     * @param _isTop      是否置顶
     */
    public boolean isExistsId(long _Id, long _classifyId, boolean _isTop) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        // setCountOf turns the SELECT into SELECT COUNT(*), so only the number of matching rows is
        // read; the three conditions are joined with AND.
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("Id", _Id);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);

        // True when at least one row has the same classify id, article id and top flag; the same
        // Id under another channel does not count.
        return countOf(queryBuilder.prepare()) > 0;
    }

    public long queryCount(long _classifyId, boolean _isTop) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        queryBuilder.setCountOf(true);
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);

        return countOf(queryBuilder.prepare());
    }

    public List<Article> queryList(long _classifyId, boolean _isTop, long _pageIndex,
                                   long _pageSize) throws SQLException {
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyId", _classifyId);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);
        // pageIndex is zero-based: with pageIndex 2 and pageSize 20 the offset is 40, so rows 41
        // to 60 are returned. A page past the end gives an empty list.
        queryBuilder.offset(_pageIndex * _pageSize);
        queryBuilder.limit(_pageSize);
        queryBuilder.orderBy("SortIndex", true);

        return this.query(queryBuilder.prepare());
    }

    public List<Article> queryClassifyList(int classifyType, boolean _isTop, long _pageIndex,
                                   long _pageSize) throws SQLException {
        // Uses the same paging as queryList but matches the ClassifyType column, so articles from
        // every channel of that type come back mixed in one SortIndex order.
        QueryBuilder<Article, String> queryBuilder = queryBuilder();
        Where<Article, String> where = queryBuilder.where();
        where.eq("ClassifyType", classifyType);
        where.and();
        where.eq("isTopStories", _isTop ? 1 : 0);
        queryBuilder.offset(_pageIndex * _pageSize);
        queryBuilder.limit(_pageSize);
        queryBuilder.orderBy("SortIndex", true);

        return this.query(queryBuilder.prepare());
    }

    public int deleteList(long _classifyId) throws SQLException {
        DeleteBuilder<Article, String> deleteBuilder = deleteBuilder();
        Where<Article, String> where = deleteBuilder.where();
        where.eq("ClassifyId", _classifyId);

        // Returns the number of rows removed, which is 0 when the channel has none.
        return delete(deleteBuilder.prepare());
    }

    public int deleteClassifyList(int classifyType) throws SQLException {
        DeleteBuilder<Article, String> deleteBuilder = deleteBuilder();
        Where<Article, String> where = deleteBuilder.where();
        where.eq("ClassifyType", classifyType);

        return delete(deleteBuilder.prepare());
    }

}
