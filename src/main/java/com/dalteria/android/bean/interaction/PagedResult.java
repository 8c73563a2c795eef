/*
 * Generic page answer: DataResult's Data is bound to a DataBean holding RecordCount, PageCount and
 * this page's Items of type T, so a subclass only names T.
 */
package com.dalteria.android.bean.interaction;

import java.util.List;

/** 一页列表的回答：Data 里是总数、页数和本页的 Items */
public class PagedResult<T> extends DataResult<PagedResult.DataBean<T>> {
    public static class DataBean<T> {
        private int RecordCount;
        private int PageCount;
        /**
         * Items has no default and is null until set, while both counts are 0.
         */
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
