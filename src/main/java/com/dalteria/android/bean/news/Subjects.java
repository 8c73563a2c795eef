/*
 * Shop topic row stored in the Subjects table through SubjectsDao. It inherits the MerchantSlider
 * fields and adds one persisted integer, SortyType, where the class comment gives 1 as flash sale.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.SubjectsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商城话题（专题），SortyType 1 为限时抢购。
 */
@DatabaseTable(daoClass = SubjectsDao.class, tableName = "Subjects")
public class Subjects extends MerchantSlider {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private int SortyType;

    public int getSortyType() {
        return SortyType;
    }

    public void setSortyType(int sortyType) {
        this.SortyType = sortyType;
    }
}
