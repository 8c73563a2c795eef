/*
 * Holds a Code, a Message and a list of search results, each with a long id, a name, an image
 * string and a follow flag. Accessors only read and write fields, with no validation or copying.
 * Data stays null until set, so an empty result and a missing one are not the same thing.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 搜索订阅号结果
 */
public class SearchBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public static class DataBean {
        private long Id;
        private String Name;
        private String ImageUrl;
        /**
         * Follow defaults to false. Both isFollow and getFollow return this field, so setting it
         * changes what either one reports.
         */
        private boolean Follow;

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

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.ImageUrl = imageUrl;
        }

        public boolean isFollow() {
            return Follow;
        }

        public boolean getFollow() {
            return Follow;
        }

        public void setFollow(boolean follow) {
            this.Follow = follow;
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
