/*
 * Holds a Code, a Message and a list of ranking entries. Each DataBean describes one item with two
 * long ids, a name, an image string, a raw type value, a heat value and two per-user flags. Every
 * accessor reads or writes its field directly, with no checks or copies. Heat and Collection each
 * expose both an is- and a get- accessor over the same field. Data stays null until set, so
 * callers must test it before iterating.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;

/**
 * 月度热度榜单
 */
public class HeatListBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    /**
     * One ranking row. Both ids are long, so values beyond int range survive intact, while
     * TypeValue and Value stay int.
     */
    public static class DataBean {
        // 榜单条目编号（打榜时提交）
        private long Id;
        private long ClassifyId;
        private String ClassifyName;
        private String Image;
        private int TypeValue;
        // 热度值
        private int Value;
        // 本月是否已打榜
        private boolean Heat;
        // 是否已关注
        private boolean Collection;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public long getClassifyId() {
            return ClassifyId;
        }

        public void setClassifyId(long classifyId) {
            this.ClassifyId = classifyId;
        }

        public String getClassifyName() {
            return ClassifyName;
        }

        public void setClassifyName(String classifyName) {
            this.ClassifyName = classifyName;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            this.TypeValue = typeValue;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            this.Value = value;
        }

        public boolean isHeat() {
            return Heat;
        }

        public boolean getHeat() {
            return Heat;
        }

        public void setHeat(boolean heat) {
            this.Heat = heat;
        }

        public boolean isCollection() {
            return Collection;
        }

        public boolean getCollection() {
            return Collection;
        }

        public void setCollection(boolean collection) {
            this.Collection = collection;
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
     * Returns the stored list itself, not a copy, so edits the caller makes are seen through this
     * object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
