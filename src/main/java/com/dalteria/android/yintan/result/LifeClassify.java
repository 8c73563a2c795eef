/*
 * Describes one classify entry: ids, name, image, url, an ordering value, show and hot flags, a
 * type, a description and two newspaper ids. Every field is read and written through a plain
 * getter and setter pair. The class implements java.io.Serializable, and all its fields are ints
 * or Strings, so a whole instance can pass through Java serialization.
 */
package com.dalteria.android.yintan.result;

public class LifeClassify implements java.io.Serializable {

    /**
     * The serialization identity is computed from the class structure. Adding, removing or
     * retyping fields here therefore makes earlier serialized instances unreadable.
     */
    private int Idx;
    private String Name;
    private String Image;
    private String Url;
    private int Pidx;
    private int IndexValue;
    private int IsShow;
    private int TypeValue;
    private String Description;
    private String Newspaper_Idx;
    private String NewspaperGroup_Idx;
    private int IsHot;

    /**
     * IsComment is a String, unlike the int flags IsShow and IsHot, so it is carried as text
     * exactly as set.
     */
    private String IsComment;
    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        Idx = idx;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getPidx() {
        return Pidx;
    }

    public void setPidx(int pidx) {
        Pidx = pidx;
    }

    public int getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(int indexValue) {
        IndexValue = indexValue;
    }

    public int getIsShow() {
        return IsShow;
    }

    public void setIsShow(int isShow) {
        IsShow = isShow;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getNewspaper_Idx() {
        return Newspaper_Idx;
    }

    public void setNewspaper_Idx(String newspaper_Idx) {
        Newspaper_Idx = newspaper_Idx;
    }

    public String getNewspaperGroup_Idx() {
        return NewspaperGroup_Idx;
    }

    public void setNewspaperGroup_Idx(String newspaperGroup_Idx) {
        NewspaperGroup_Idx = newspaperGroup_Idx;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int isHot) {
        IsHot = isHot;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String isComment) {
        IsComment = isComment;
    }
}
