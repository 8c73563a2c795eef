/*
 * ORMLite persists this bean to the ViewClasss table, and Serializable also allows standard Java
 * serialization of it.
 */
package com.dalteria.android.bean.subscribe;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地保存的订阅记录：UserIdx 为记录主键，UserId 为所属用户（见 SubcribleDao）。
 */
@DatabaseTable(tableName = "ViewClasss")
public class ViewClasssBean implements Serializable {

    /**
     * id = true makes UserIdx the primary key, so no two rows can share a UserIdx value.
     */
    @DatabaseField(id = true)
    private String UserIdx;

    /**
     * UserId is a plain column, not unique, so one user can own many rows.
     */
    @DatabaseField
    private long UserId;

    public String getUserIdx() {
        return UserIdx;
    }

    public void setUserIdx(String userIdx) {
        this.UserIdx = userIdx;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        this.UserId = userId;
    }
}
