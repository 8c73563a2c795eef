/*
 * Persistable record for one shop home entry, holding a title, an image and a link. ORMLite field
 * annotations let it be stored in a local table, and each accessor just reads or writes its field.
 */
package com.dalteria.android.bean.news;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * 商城首页的一项（幻灯 {@link MerchantSlider}、话题 {@link Subjects}、热卖 {@link HotRecommends}）：
 * 标题、图片、链接；本地缓存时 Id 自增。
 */
public class ShopHomeItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * generatedId makes the database assign Id when a row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Image;
    @DatabaseField
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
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
}
