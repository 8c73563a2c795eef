/*
 * Holds one category entry, with its name, image and target URL, as an ORMLite row whose key the
 * database generates. TypeValue is a plain column, so entries of different groups share one table
 * and are told apart by filtering on it.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ClassifysDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 商城/发现页的分类入口，本地按 TypeValue 缓存。
 */
@DatabaseTable(daoClass = ClassifysDao.class, tableName = "Classifys")
public class Classifys implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database when the row is created. It reads 0 on an object that has not yet
     * been saved.
     */
    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField
    private int Idx;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Image;
    @DatabaseField
    private String Url;
    /**
     * Group value used to select entries. Nothing in this class limits its range.
     */
    @DatabaseField
    private int TypeValue;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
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

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }
}
