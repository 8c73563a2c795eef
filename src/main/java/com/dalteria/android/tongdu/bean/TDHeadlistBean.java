/*
 * Holds a Code, a Message and a single Data object that wraps the list of entries. Reaching an
 * entry therefore takes getData().getViewClasss(), with a null check at each step. Each
 * ViewClasssBean carries an int Idx, a name and an image string, and accessors only read and write
 * fields.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 我的订阅（同度号）
 */
public class TDHeadlistBean {
    private int Code;
    private String Message;
    private DataBean Data;

    public static class DataBean {
        private List<ViewClasssBean> ViewClasss;

        public static class ViewClasssBean {
            /**
             * Idx is an int here, while RecommendBean stores its Idx as long, so values above int
             * range cannot be held in this field.
             */
            private int Idx;
            private String Name;
            private String ImageUrl;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int idx) {
                this.Idx = idx;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                this.Name = name;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.ImageUrl = imageUrl;
            }
        }

        public List<ViewClasssBean> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClasssBean> viewClasss) {
            this.ViewClasss = viewClasss;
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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        this.Data = data;
    }
}
