/*
 * Stores one service category as an ORMLite row with the category's id, name, group value, image
 * and visibility flag. The row key is generated locally, so the category's own Id is a plain
 * column and the same category can appear in several rows.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ServiceArticleTypeDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 服务分类（一组 ServiceLink 的标题），本地按 TypeValue 缓存。
 */
@DatabaseTable(daoClass = ServiceArticleTypeDao.class, tableName = "ServiceArticleType")
public class ServiceArticleType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Local key assigned on insert. It reads 0 before the row is saved.
     */
    @DatabaseField(generatedId = true)
    private long IndexId;
    /**
     * The category's own id, separate from IndexId.
     */
    @DatabaseField
    private int Id;
    @DatabaseField
    private String SerTypeName;
    /**
     * Groups categories for caching. Queries for one group filter on this column.
     */
    @DatabaseField
    private int TypeValue;
    @DatabaseField
    private String Image;
    @DatabaseField
    private int IsShow; // 0 不显示该大类

    public long getIndexId() {
        return IndexId;
    }

    public void setIndexId(long indexId) {
        this.IndexId = indexId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getSerTypeName() {
        return SerTypeName;
    }

    public void setSerTypeName(String serTypeName) {
        this.SerTypeName = serTypeName;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        this.IsShow = isShow;
    }
}
