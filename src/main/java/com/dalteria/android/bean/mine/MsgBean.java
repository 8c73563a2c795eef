/*
 * Paged message-notice data in which AllPage travels beside List, and each Item is one notice with
 * its read flag. The outer class and Item both implement Serializable, so serializing a MsgBean
 * also needs the list object stored in List to be serializable.
 */
package com.dalteria.android.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 消息通知分页数据（getMsgList 的 Data）
 */
public class MsgBean implements Serializable {
    private int AllPage;
    /**
     * The field has the same name as its type; in expression position Java picks the field over
     * the type, so a bare List in this class's code means this field.
     */
    private List<Item> List;

    public static class Item implements Serializable {
        private long Id;
        private String Title;
        private String Content;
        private String CreateDate;
        // 0 未读 1 已读
        private int IsRead;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            this.CreateDate = createDate;
        }

        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int isRead) {
            this.IsRead = isRead;
        }
    }

    public int getAllPage() {
        return AllPage;
    }

    public void setAllPage(int allPage) {
        this.AllPage = allPage;
    }

    public List<Item> getList() {
        return List;
    }

    public void setList(List<Item> list) {
        this.List = list;
    }
}
