/*
 * Stores a mall home slide as a ShopHomeItem in its own MerchantSlider table, adding only an Idx
 * column.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.MerchantSliderDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商城首页幻灯（广告）。
 */
@DatabaseTable(daoClass = MerchantSliderDao.class, tableName = "MerchantSlider")
public class MerchantSlider extends ShopHomeItem {

    private static final long serialVersionUID = 1L;

    /**
     * Not marked as a key here, so rows may repeat a value.
     */
    @DatabaseField
    private int Idx;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }
}
