/*
 * Holds one category as an int Id and a Name. toString returns the name, or "" when it is null, so
 * it can serve directly as a list label.
 */
package com.dalteria.android.bean.volunteer;

import java.util.List;

/** 文章分类（志愿活动分类） */
public class VolunteerType {
    private int Id;
    private String Name;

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

    /** 筛选列表里显示的名称 */
    @Override
    public String toString() {
        return Name == null ? "" : Name;
    }
}
