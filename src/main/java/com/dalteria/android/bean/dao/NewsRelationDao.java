/*
 * Stores links from news items to a parent news item, keyed by String. Creating skips a link whose
 * NewsId and ParentNewsId pair is already stored. Deleting by parent removes all of that parent's
 * links in one transaction.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.data.NewsRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsRelation, String> {

    public NewsRelationDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsRelation.class);
    }

    public NewsRelationDao(ConnectionSource connectionSource,
                           Class<NewsRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns 0 and inserts nothing for a duplicate pair. Otherwise it returns the base create's
     * row count.
     */
    @Override
    public int create(final NewsRelation data) throws SQLException {
        Map<String, Object> selectCon = new HashMap<String, Object>();
        selectCon.put("NewsId", data.getNews().getId());
        selectCon.put("ParentNewsId", data.getParentNewsId());
        List<NewsRelation> list = queryForFieldValues(selectCon);
        int rows = 0;
        if (list.size() == 0) {
            rows = super.create(data);
        }
        return rows;
    }

    public void delete(final long parentNewsId) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Only link rows are removed here; the News rows they point to stay in place. If
                // any single delete fails, the transaction rolls back the deletes already done.
                List<NewsRelation> list = queryForEq("ParentNewsId", parentNewsId);
                for (NewsRelation relation : list) {
                    NewsRelationDao.this.delete(relation);
                }
                return null;
            }
        });
    }

}
