/*
 * Response bean for the user's interactions, one page per response: BaseDataResult receives
 * DataBean as its payload type, and each item is an ItemsBean.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 我的互动
 */
public class MyInteractionResult extends BaseDataResult<MyInteractionResult.DataBean> {

    /** 一页：RecordCount 总条数，Items 本页的互动 */
    public static class DataBean {
        private int RecordCount;
        /**
         * Typed as ItemsBean, the parent of ReportItemsBean, so report-specific fields such as
         * ReportID can't be reached through this list's element type.
         */
        private List<ItemsBean> Items;

        public int getRecordCount() {
            return RecordCount;
        }

        public void setRecordCount(int recordCount) {
            this.RecordCount = recordCount;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> items) {
            this.Items = items;
        }
    }
}
