package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条互动下的回复（评论），分页 */
public class InteracionMessageResult {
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
        private List<MessageBean> Items;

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

        public List<MessageBean> getItems() {
            return Items;
        }

        public void setItems(List<MessageBean> items) {
            this.Items = items;
        }
    }

    public static class MessageBean {
        private int Idx;
        private String RealName;
        private String Image;
        private String Content;
        private String CreateDateShow;
        private String ReplyContent;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            this.Idx = idx;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            this.RealName = realName;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getCreateDateShow() {
            return CreateDateShow;
        }

        public void setCreateDateShow(String createDateShow) {
            this.CreateDateShow = createDateShow;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            this.ReplyContent = replyContent;
        }
    }
}
