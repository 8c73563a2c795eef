/*
 * Saves a service favorite by copying a News object into a FavoriteService row keyed by String.
 * The copy is written with createOrUpdate, so the same method serves both first saves and later
 * refreshes of a row.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.FavoriteService;
import com.dalteria.android.data.News;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>ClassName：FavoriteServiceDao</p>
 * <p>Description：收藏列表数据操作类：数据的加载、增加、删除、修改</p>
 */
public class FavoriteServiceDao extends BaseDaoImpl<FavoriteService, String> {

    public FavoriteServiceDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FavoriteService.class);
    }

    public FavoriteServiceDao(ConnectionSource connectionSource, Class<FavoriteService> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 新增新闻收藏数据记录
     * @param info 服务数据对象
     */
    public void create(News info) throws SQLException {
        // Thirteen News fields are copied one to one, from image and content urls to issue and
        // update times and the order number. createOrUpdate then inserts the row, or updates the
        // one whose id field already exists.
        FavoriteService favoriteService = new FavoriteService();
        favoriteService.setDefaultImageUrl(info.getDefaultImageUrl());
        favoriteService.setDescription(info.getDescription());
        favoriteService.setFocusImageUrl(info.getFocusImageUrl());
        favoriteService.setHtmlContentUrl(info.getHtmlContentUrl());
        favoriteService.setId(info.getId());
        favoriteService.setIsReaded(info.getIsReaded());
        favoriteService.setIssueDateTime(info.getIssueDateTime());
        favoriteService.setLastUpdateTime(info.getLastUpdateTime());
        favoriteService.setNewsShowType(info.getNewsShowType());
        favoriteService.setNewsType(info.getNewsType());
        favoriteService.setOrderNo(info.getOrderNo());
        favoriteService.setTitle(info.getTitle());
        favoriteService.setTitleImageUrl(info.getTitleImageUrl());

        this.createOrUpdate(favoriteService);
    }

}
