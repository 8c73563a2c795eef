package com.dalteria.android.bean.interaction;

import java.util.List;

/** 一页列表的回答：Code、Message，Data 里是总数、页数和本页的 Items */
public class PagedResult<T> {
    private int Code;
    private String Message;
    private DataBean<T> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public DataBean<T> getData() {
        return Data;
    }

    public void setData(DataBean<T> data) {
        this.Data = data;
    }

    public static class DataBean<T> {
        private int RecordCount;
        private int PageCount;
        private List<T> Items;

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

        public List<T> getItems() {
            return Items;
        }

        public void setItems(List<T> items) {
            this.Items = items;
        }
    }
}
