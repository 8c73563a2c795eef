/*
 * Saves favorites of square items by converting a SquareInfo into a FavoriteInfo row keyed by
 * String. Rows are then read and removed through the inherited ORMLite methods.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.FavoriteInfo;
import com.dalteria.android.bean.news.SquareInfo;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>ClassName：FavoriteInfoDao</p>
 * <p>Description：收藏列表数据操作类：数据的加载、增加、删除、修改</p>
 */
public class FavoriteInfoDao extends BaseDaoImpl<FavoriteInfo, String> {

    public FavoriteInfoDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), FavoriteInfo.class);
    }

    public FavoriteInfoDao(ConnectionSource connectionSource, Class<FavoriteInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 新增或更新收藏记录
     * @param favoriteInfo 收藏数据对象
     */
    public void create(SquareInfo favoriteInfo) throws SQLException {
        // A fresh FavoriteInfo receives only idx, title, detail and image. createOrUpdate then
        // inserts it, or updates the row that already has the same id field.
        FavoriteInfo temp = new FavoriteInfo();
        temp.setIdx(favoriteInfo.getIdx());
        temp.setTitle(favoriteInfo.getTitle());
        temp.setDetail(favoriteInfo.getDetail());
        temp.setImage(favoriteInfo.getImage());

        this.createOrUpdate(temp);
    }
}
