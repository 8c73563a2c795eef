/*
 * Describes one service link, with its name, detail, image, URL, group name and value and a follow
 * flag, stored as an ORMLite row with a locally generated key. clone gives a field-by-field copy,
 * so callers can change the copy without touching the original object.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ServiceLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 服务链接（政务窗口/便民服务的一个入口）。本地按 SerTypeName + TypeValue 分组缓存，IndexId 为插入顺序。
 * JSON 键：Id, Name, Detail, ImageFile, Url, TypeValue, Follow ...
 */
@DatabaseTable(daoClass = ServiceLinkDao.class, tableName = "ServiceLink")
public class ServiceLink implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Shallow copy through Object.clone. Every field, including IndexId, is copied as it is. The
     * String fields are immutable, so the copy's fields can be reassigned independently of the
     * original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable. Rethrowing as an unchecked
            // error keeps clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    @DatabaseField(generatedId = true)
    private long IndexId;
    /**
     * The link's own id, separate from the generated IndexId, so it may repeat across rows.
     */
    @DatabaseField
    private int Id;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String Detail;
    @DatabaseField
    private String ImageFile;
    @DatabaseField
    private String Url;
    @DatabaseField
    private String SerTypeName;
    @DatabaseField
    private int TypeValue;
    /**
     * Stored as a boolean column. Unlike the int flags in the other classes, it holds only true or
     * false.
     */
    @DatabaseField
    private boolean Follow;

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        this.ImageFile = imageFile;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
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

    public boolean isFollow() {
        return Follow;
    }

    public void setFollow(boolean follow) {
        this.Follow = follow;
    }
}
