/*
 * Column detail response holding the column's id, name, description and image, and whether the
 * current user follows it. It also holds a list of child columns, each with its own id, name and
 * URL. Field names match the JSON keys in the class comment exactly, including Imageurl and
 * ChildClassifys.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目详情（/api/Article/ClassifyDetail）：{"Id":1,"Name":"","Description":"","Imageurl":"","Follow":false,"ChildClassifys":[{"Id":2,"Name":"","Url":""}]}
 */
public class ZwhClassifyResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id is a long, so ids beyond the int range are kept intact.
     */
    private long Id;
    private String Name;
    private String Description;
    private String Imageurl;
    private boolean Follow; // 当前用户是否已关注
    /**
     * Starts as an empty list, so getChildClassifys returns an empty list until set.
     * setChildClassifys may replace it with any list, or with null.
     */
    private List<Classify> ChildClassifys = new ArrayList<Classify>();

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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public void setImageurl(String imageurl) {
        this.Imageurl = imageurl;
    }

    public boolean isFollow() {
        return Follow;
    }

    public void setFollow(boolean follow) {
        this.Follow = follow;
    }

    public List<Classify> getChildClassifys() {
        return ChildClassifys;
    }

    public void setChildClassifys(List<Classify> childClassifys) {
        this.ChildClassifys = childClassifys;
    }

    /**
     * Child column entry, using the same long Id type as the parent column.
     */
    public static class Classify implements Serializable {

        private static final long serialVersionUID = 1L;

        private long Id;
        private String Name;
        private String Url;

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

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }
    }
}
