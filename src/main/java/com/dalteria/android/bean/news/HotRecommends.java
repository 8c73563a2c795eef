package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.HotRecommendsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 商城热卖推荐。
 */
@DatabaseTable(daoClass = HotRecommendsDao.class, tableName = "HotRecommends")
public class HotRecommends implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField
    private long ProductId;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Image;
    @DatabaseField
    private String Url;
    @DatabaseField
    private String OriginalPrice;
    @DatabaseField
    private String PresentPrice;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public long getProductId() {
        return ProductId;
    }

    public void setProductId(long productId) {
        this.ProductId = productId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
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
