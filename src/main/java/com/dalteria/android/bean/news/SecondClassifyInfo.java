/*
 * Maps one row of the SecondClassify table through ORMLite annotations, with a plain getter and
 * setter per column and no other logic. The daoClass attribute makes ORMLite build a
 * SecondClassifyDao for this type, so that DAO's Fid query applies to these rows. Column names
 * default to the field names, so renaming a field also renames its column.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.SecondClassifyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite instantiates SecondClassifyDao through its (ConnectionSource, Class) constructor when a
 * DAO for this class is requested.
 */
@DatabaseTable(tableName = "SecondClassify", daoClass = SecondClassifyDao.class)
public class SecondClassifyInfo {
    /**
     * SecondClassifyDao filters on this column by the literal name "Fid", so renaming this field
     * breaks that query. Rows sharing a Fid value are returned together as one list.
     */
    @DatabaseField
    private long Fid;
    /**
     * id = true makes Id the primary key, so two objects with the same Id refer to the same row.
     */
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private String Name;
    @DatabaseField
    private long SortIndex;
    @DatabaseField
    private int Type;
    @DatabaseField()
    private int ShowStyle;
    @DatabaseField()
    private String Url;
    @DatabaseField
    private int OperationTimeStamp;
    @DatabaseField
    private int HomepageIndex;
    @DatabaseField
    private int HomepageStyle;
    /**
     * Stored as a boolean column and read back through isExistCode rather than a get-prefixed
     * accessor.
     */
    @DatabaseField
    private boolean ExistCode;

    public long getFid() {
        return Fid;
    }

    public void setFid(long fid) {
        Fid = fid;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        SortIndex = sortIndex;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        ShowStyle = showStyle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        OperationTimeStamp = operationTimeStamp;
    }

    public int getHomepageIndex() {
        return HomepageIndex;
    }

    public void setHomepageIndex(int homepageIndex) {
        HomepageIndex = homepageIndex;
    }

    public int getHomepageStyle() {
        return HomepageStyle;
    }

    public void setHomepageStyle(int homepageStyle) {
        HomepageStyle = homepageStyle;
    }

    public boolean isExistCode() {
        return ExistCode;
    }

    public void setExistCode(boolean existCode) {
        ExistCode = existCode;
    }
}
