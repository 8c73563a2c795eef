/*
 * Gives the shared BaseNewsContent fields their own ORMLite table, DisposeNews, with its own DAO,
 * and adds no fields.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.DisposeNewsDao;
import com.dalteria.android.data.BaseNewsContent;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户提交的爆料/互动内容（本地保存，图片见 NewsPhotoRelation）。
 */
@DatabaseTable(daoClass = DisposeNewsDao.class, tableName = "DisposeNews")
public class DisposeNewsContent extends BaseNewsContent {

    private static final long serialVersionUID = 1L;
}
