/*
 * Wraps a page of volunteer activities. Its DataBean repeats PageData's three fields instead of
 * extending PageData, and its entries are typed as NeedHelp.Needhelpbean.
 */
package com.dalteria.android.bean.volunteer;

import java.util.List;

import com.dalteria.android.bean.interaction.DataResult;

/** 我收藏的 / 我参与的志愿活动，条目与活动列表相同 */
public class VCollectionBean extends DataResult<VCollectionBean.DataBean> {
    /**
     * Because DataBean does not extend PageData, code written against PageData cannot accept it
     * directly.
     */
    public static class DataBean {
        private int RecordCount;
        private int PageCount;
        private List<NeedHelp.Needhelpbean> Data;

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

        public List<NeedHelp.Needhelpbean> getData() {
            return Data;
        }

        public void setData(List<NeedHelp.Needhelpbean> data) {
            this.Data = data;
        }
    }
}
