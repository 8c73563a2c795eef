/*
 * A generic page holder that NeedHelp and VolunteerSeekBean reuse through subclasses that fix T.
 */
package com.dalteria.android.bean.volunteer;

import java.util.List;

/** 志愿模块分页列表的一页：RecordCount 总条数，PageCount 总页数，Data 本页的条目 */
public class PageData<T> {
    private int RecordCount;
    private int PageCount;
    /**
     * Data is null when unset, and getData returns the list itself, not a copy, so changes made to
     * the returned list show up here.
     */
    private List<T> Data;

    public int getRecordCount() {
        return RecordCount;
    }

    public void setRecordCount(int recordCount) {
        this.RecordCount = recordCount;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        this.PageCount = pageCount;
    }

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        this.Data = data;
    }
}
