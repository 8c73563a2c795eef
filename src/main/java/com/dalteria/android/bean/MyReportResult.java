package com.dalteria.android.bean;

import java.util.List;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 我的爆料（我的记者）：当前用户发过的爆料，分页 */
public class MyReportResult {
    private int Code;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        this.Data = data;
    }

    public static class DataBean {
        private int RecordCount;
        private int PageCount;
        private List<ReportItemsBean> Items;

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

        public List<ReportItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ReportItemsBean> items) {
            this.Items = items;
        }
    }
}
