/*
 * Manages the rows that link news items to columns. Inserting skips a news and column pair that is
 * already stored. Removing a column deletes its links and then deletes any news item left with no
 * column. The column delete runs in one transaction and builds a NewsDao on the same connection
 * source, so both tables change together or not at all.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.data.News;
import com.dalteria.android.data.NewsColumnRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsColumnRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsColumnRelation, Long> {

    public NewsColumnRelationDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsColumnRelation.class);
    }

    public NewsColumnRelationDao(ConnectionSource connectionSource,
                                 Class<NewsColumnRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Inserts only when no row has the same NewsId and ColumnId. It returns the base create's row
     * count, or 0 when the pair is already stored, so repeated syncs add no duplicate links.
     */
    @Override
    public int create(final NewsColumnRelation data) throws SQLException {
        Map<String, Object> selectCon = new HashMap<>();
        selectCon.put("NewsId", data.getNews().getId());
        selectCon.put("ColumnId", data.getColumnId());
        List<NewsColumnRelation> list = queryForFieldValues(selectCon);
        int rows = 0;
        if (list.size() == 0) {
            rows = super.create(data);
        }
        return rows;
    }

    public void delete(final long columnId) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                NewsDao newsDao = new NewsDao(connectionSource, News.class);
                List<NewsColumnRelation> list = queryForEq("ColumnId", columnId);
                for (NewsColumnRelation relation : list) {
                    // The link is removed before the remaining links are counted. A news item that
                    // only this column used therefore gives an empty list and is deleted.
                    NewsColumnRelationDao.this.delete(relation);
                    List<NewsColumnRelation> newsList = queryForEq("NewsId", relation.getNews().getId());
                /*
                 * 说明这篇新闻没有其它的栏目了，
				 * 则删除此新闻
				 */
                    if (newsList.size() == 0) {
                        newsDao.deleteById(relation.getNews().getId());
                    }
                }
                return null;
            }
        });
    }
}
