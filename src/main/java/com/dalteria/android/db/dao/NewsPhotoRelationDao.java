/*
 * Keeps the links between news items and photos, refuses duplicate links and cleans up when a news
 * item is removed. create inserts a link only when no row has the same PhotoEntityID and NewsId.
 * delete works inside one transaction: it removes the DisposeNewsContent row for the news, every
 * photo link of that news, and each photo that no other news still links to.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.data.NewsPhotoRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class NewsPhotoRelationDao extends BaseDaoImpl<NewsPhotoRelation, Long> {
	public NewsPhotoRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), NewsPhotoRelation.class);
	}

	public NewsPhotoRelationDao(ConnectionSource connectionSource,Class<NewsPhotoRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	
	/**
	 * Returns super.create's count for a new link, or 0 when the pair already exists.
	 */
	@Override
	public int create(NewsPhotoRelation data) throws SQLException {
		HashMap<String, Object> fieldValues = new HashMap<String, Object>();
		fieldValues.put("PhotoEntityID", data.getPhoto().getId());
		fieldValues.put("NewsId", data.getNewsId());
		if (queryForFieldValues(fieldValues).size() == 0) {
			return super.create(data);
		}
		return 0;
	}

	/**
	 * If any step throws, the transaction rolls back and every delete made so far is undone.
	 */
	public void delete(final String newsId) throws SQLException{
		TransactionManager.callInTransaction(connectionSource,
				new Callable<Void>() {
					public Void call() throws Exception {
						DisposeNewsDao disposeNewsDao=new DisposeNewsDao(connectionSource, DisposeNewsContent.class);
						NewsPhotoDao newsPhotoDao=new NewsPhotoDao(connectionSource, NewsPhoto.class);
						disposeNewsDao.deleteById(newsId);
						List<NewsPhotoRelation> list = queryForEq("NewsId",newsId);
						for (NewsPhotoRelation newsPhotoRelation : list) {
							delete(newsPhotoRelation);
							// The check runs after this link is deleted, so a count of 0 means no
							// other news still uses the photo.
							if (queryForEq("PhotoEntityID",newsPhotoRelation.getPhoto().getId()).size()==0) {
								// The photo id is converted to a String because NewsPhotoDao is
								// keyed by String.
								newsPhotoDao.deleteById(String.valueOf(newsPhotoRelation.getPhoto().getId()));
							}
						}
						return null;
					}
				}
		);
	}
	
	
}
