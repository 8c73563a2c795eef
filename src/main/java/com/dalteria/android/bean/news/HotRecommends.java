/*
 * Adds a product id and two prices to the shared ShopHomeItem fields and stores the result in its
 * own HotRecommends table.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.HotRecommendsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商城热卖推荐。
 */
@DatabaseTable(daoClass = HotRecommendsDao.class, tableName = "HotRecommends")
public class HotRecommends extends ShopHomeItem {

    private static final long serialVersionUID = 1L;

    /**
     * Long id of the product this recommendation points to. It is a plain column, not marked as a
     * key here.
     */
    @DatabaseField
    private long ProductId;
    /**
     * Both prices are strings, so they are kept as received and must be parsed before any
     * arithmetic.
     */
    @DatabaseField
    private String OriginalPrice;
    @DatabaseField
    private String PresentPrice;

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        this.ProductId = productId;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.OriginalPrice = originalPrice;
    }

    public String getPresentPrice() {
        return PresentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.PresentPrice = presentPrice;
    }
}
