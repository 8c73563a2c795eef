/*
 * Holds a Code, a Message and a list of ChildList entries. Each entry is an account with a long
 * id, a name, an image string, a description and a follow flag. LeftSubscribeListBean.ParentList
 * caches these same ChildList objects per category, so changing the Follow flag on a shared object
 * shows in both places. Accessors only read and write fields.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 分类下的订阅号（右侧）
 */
public class RightSubscribeListBean {
    private int Code;
    private String Message;
    private List<ChildList> Data;

    public static class ChildList {
        private long Id;
        private String Name;
        private String ImageUrl;
        private String Description;
        /**
         * Follow defaults to false until it is set, and isFollow and getFollow read the same
         * field.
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

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ChildList> getData() {
        return Data;
    }

    public void setData(List<ChildList> data) {
        this.Data = data;
    }
}
