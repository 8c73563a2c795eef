/*
 * Holds a Code, a Message and a list of tags, each with a long id, a name, a selection flag and a
 * local edit flag. Checked is an ordinary field, so it travels with serialized data. Edit is
 * transient and is set only by local code. Both flags expose is- and get- accessors over the same
 * field, and both default to false.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 新闻标签
 */
public class NewsTagBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public static class DataBean {
        private long Id;
        private String Name;
        // 用户已选
        private boolean Checked;
        // 本地：编辑模式（不来自服务器）
        private transient boolean Edit;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public boolean isChecked() {
            return Checked;
        }

        public boolean getChecked() {
            return Checked;
        }

        public void setChecked(boolean checked) {
            this.Checked = checked;
        }

        public boolean isEdit() {
            return Edit;
        }

        public boolean getEdit() {
            return Edit;
        }

        public void setEdit(boolean edit) {
            this.Edit = edit;
        }
    }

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

    /**
     * Returns the stored list itself, so toggling a tag's flags changes the entries held here.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
