/*
 * ORMLite row in table CacheData, handled by CacheDao, that adds a column name and an add time to
 * what it inherits from InteractionData.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.CacheDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 接口返回内容的本地缓存：Key 唯一，Json 为原始返回内容，TimeStamp 为服务器时间戳。
 */
@DatabaseTable(daoClass = CacheDao.class, tableName = "CacheData")
public class CacheData extends InteractionData {

    private static final long serialVersionUID = 1L;

    @DatabaseField
    private String ClassifyName;
    /**
     * AddTime is text, so sorting rows by it as text needs every value to use the same format.
     */
    @DatabaseField
    private String AddTime;

    public String getClassifyName() {
        return ClassifyName;
    }

    public void setClassifyName(String classifyName) {
        this.ClassifyName = classifyName;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        this.AddTime = addTime;
    }
}
