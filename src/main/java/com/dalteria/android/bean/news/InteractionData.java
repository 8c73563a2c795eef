/*
 * Stores one JSON string per Key, with a time stamp, as a local key-value cache in its own table.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.InteractionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 互动模块的本地键值记录（按 Key 查询）。
 */
@DatabaseTable(daoClass = InteractionDao.class, tableName = "InteractionData")
public class InteractionData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Caller-supplied primary key, so each Key holds at most one row. Saving again with
     * createOrUpdate overwrites the Json and TimeStamp.
     */
    @DatabaseField(id = true)
    private String Key;
    @DatabaseField
    private String Json;
    /**
     * Text column, so any comparison of stamps is a string comparison unless the caller parses the
     * value.
     */
    @DatabaseField
    private String TimeStamp;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        this.Json = json;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
