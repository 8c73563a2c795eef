/*
 * Maintains the links between news items and photos. create skips a link that already exists, and
 * delete clears everything stored for one news item. That delete runs in one transaction. It
 * removes the item's DisposeNewsContent row, then each of its photo links, and deletes a photo
 * once no news item links to it any more.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.data.NewsPhotoRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsPhotoRelationDao extends com.j256.ormlite.dao.BaseDaoImpl<NewsPhotoRelation, Long> {

    public NewsPhotoRelationDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), NewsPhotoRelation.class);
    }

    public NewsPhotoRelationDao(ConnectionSource connectionSource,
                                Class<NewsPhotoRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns 0 without inserting when a row with the same PhotoEntityID and NewsId exists.
     * Otherwise it returns the base create's row count.
     */
    @Override
    public int create(final NewsPhotoRelation data) throws SQLException {
        Map<String, Object> selectCon = new HashMap<String, Object>();
        selectCon.put("PhotoEntityID", data.getPhoto().getId());
        selectCon.put("NewsId", data.getNewsId());
        List<NewsPhotoRelation> list = queryForFieldValues(selectCon);
        int rows = 0;
        if (list.size() == 0) {
            rows = super.create(data);
        }
        return rows;
    }

    public void delete(final String newsID) throws SQLException {
        TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                DisposeNewsDao disposeNewsDao = new DisposeNewsDao(connectionSource, DisposeNewsContent.class);
                NewsPhotoDao photoDao = new NewsPhotoDao(connectionSource, NewsPhoto.class);

                disposeNewsDao.deleteById(newsID);

                List<NewsPhotoRelation> list = queryForEq("NewsId", newsID);
                for (NewsPhotoRelation relation : list) {
                    // The link is removed first, so a photo used only by this news item leaves an
                    // empty result and is deleted.
                    NewsPhotoRelationDao.this.delete(relation);
                    List<NewsPhotoRelation> newsList = queryForEq("PhotoEntityID", relation.getPhoto().getId());
                /*
                 * 说明这张图片没有其它的新闻引用了，
				 * 则删除此图片
				 */
                    if (newsList.size() == 0) {
                        // The photo id is passed as a String because NewsPhotoDao is keyed by
                        // String.
                        photoDao.deleteById(String.valueOf(relation.getPhoto().getId()));
                    }
                }
                return null;
            }
        });
    }

}
