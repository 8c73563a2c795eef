/*
 * Holds a Code, a Message and a list of recommended entries, each with a long Idx, a name and an
 * image string. Accessors only read and write fields, and Data stays null until set.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;

/**
 * 同度号推荐订阅
 */
public class RecommendBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public static class DataBean {
        /**
         * Idx is long here, unlike the int Idx in TDHeadlistBean.ViewClasssBean, so narrowing a
         * value copied between the two can lose its high bits.
         */
        private long Idx;
        private String Name;
        private String ImageUrl;

        public long getIdx() {
            return Idx;
        }

        public void setIdx(long idx) {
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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
