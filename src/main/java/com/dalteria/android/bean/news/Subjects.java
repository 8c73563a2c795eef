package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.SubjectsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 商城话题（专题），SortyType 1 为限时抢购。
 */
@DatabaseTable(daoClass = SubjectsDao.class, tableName = "Subjects")
public class Subjects implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private int Id;
    @DatabaseField
    private int Idx;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Image;
    @DatabaseField
    private int SortyType;
    @DatabaseField
    private String Url;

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

    public int getSortyType() {
        return SortyType;
    }

    public void setSortyType(int sortyType) {
        this.SortyType = sortyType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }
}
