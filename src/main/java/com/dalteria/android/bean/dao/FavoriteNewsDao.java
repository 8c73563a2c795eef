/*
 * Records news favorites. create copies an Article into a FavoriteNews row and tags it with a
 * favorite type chosen from a module id. delete removes rows by news id, and isExists counts the
 * rows with that id. Rows are keyed by String, while the id filters here take a long.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.R;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.FavoriteNews;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>ClassName：FavoriteNewsDao</p>
 * <p>Description：收藏列表数据操作类：数据的加载、增加、删除、修改</p>
 */
public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {

    public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FavoriteNews.class);
    }

    public FavoriteNewsDao(ConnectionSource connectionSource, Class<FavoriteNews> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 新增或更新新闻收藏记录
     * @param info 新闻数据对象
     * @param moduleId 模块值val
     */
    public void create(Article info, int moduleId) throws SQLException {
        // Nine Article fields are copied, and every other FavoriteNews field keeps its default.
        FavoriteNews favoriteNews = new FavoriteNews();
        favoriteNews.setClassifyId(info.getClassifyId());
        favoriteNews.setDescription(info.getDescription());
        favoriteNews.setId(info.getId());
        favoriteNews.setImgSrc(info.getImgSrc());
        favoriteNews.setIsReaded(info.getIsReaded());
        favoriteNews.setIsTopStories(info.getIsTopStories());
        favoriteNews.setTitle(info.getTitle());
        favoriteNews.setType(info.getType());
        favoriteNews.setUrl(info.getUrl());
        // moduleId is compared with the resource id R.id.service_module. A match stores favorite
        // type 7, and any other id stores 4.
        if (moduleId == R.id.service_module) {
            favoriteNews.setFavoriteType(7);
        } else {
            favoriteNews.setFavoriteType(4);
        }

        this.createOrUpdate(favoriteNews);
    }

    /**
     * 删除收藏
     * @param id 新闻编号
     */
    public int delete(long id) throws SQLException {
        DeleteBuilder<FavoriteNews, String> db = this.deleteBuilder();
        // Removes every row whose Id equals the argument and returns that count, which is 0 when
        // nothing was saved.
        db.where().eq("Id",id);
        return this.delete(db.prepare());
    }

    /**
     * 是否存在
     * @param id
     * @return
     */
    public boolean isExists(long id) throws SQLException {
        QueryBuilder<FavoriteNews, String> qb = this.queryBuilder();
        Where<FavoriteNews, String> where = qb.where();
        // Counts the rows with this Id. A result above zero means the news item is already stored
        // as a favorite.
        qb.setCountOf(true);
        where.eq("Id", id);
        return this.countOf(qb.prepare()) > 0;
    }
}
