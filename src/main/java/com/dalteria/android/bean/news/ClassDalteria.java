/*
 * Tree of columns in which each node carries its id, name, ordering, display style, link and
 * flags. ChildList holds ClassifyInfoChild nodes, a subclass of this class, so children can nest
 * to any depth. Unlike ClassifyInfo, this class has no ORMLite annotations, and its Type is an
 * int.
 */
package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.List;

/**
 * /api/Article/Classify 返回的栏目，ChildList 为子栏目。
 */
public class ClassDalteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private long Id;
    private String Name;
    private long SortIndex;
    /**
     * An int here but a String in ClassifyInfo, so copying between the two needs a conversion;
     * Integer.parseInt, used in the reverse direction, throws NumberFormatException on non-numeric
     * text.
     */
    private int Type;
    private int ShowStyle;
    private String Url;
    private int OperationTimeStamp;
    private int HomepageIndex;
    private int HomepageStyle;
    private boolean ExistCode;
    /**
     * Each child may carry its own ChildList, so walking the tree needs recursion or a queue; the
     * field is null when no list was set.
     */
    private List<ClassifyInfoChild> ChildList;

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

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.SortIndex = sortIndex;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public int getShowStyle() {
        return ShowStyle;
    }

    public void setShowStyle(int showStyle) {
        this.ShowStyle = showStyle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public int getOperationTimeStamp() {
        return OperationTimeStamp;
    }

    public void setOperationTimeStamp(int operationTimeStamp) {
        this.OperationTimeStamp = operationTimeStamp;
    }

    public int getHomepageIndex() {
        return HomepageIndex;
    }

    public void setHomepageIndex(int homepageIndex) {
        this.HomepageIndex = homepageIndex;
    }

    public int getHomepageStyle() {
        return HomepageStyle;
    }

    public void setHomepageStyle(int homepageStyle) {
        this.HomepageStyle = homepageStyle;
    }

    public boolean isExistCode() {
        return ExistCode;
    }

    public void setExistCode(boolean existCode) {
        this.ExistCode = existCode;
    }

    public List<ClassifyInfoChild> getChildList() {
        return ChildList;
    }

    public void setChildList(List<ClassifyInfoChild> childList) {
        this.ChildList = childList;
    }

    /** 子栏目：字段同上级栏目 */
    public static class ClassifyInfoChild extends ClassDalteria {

        /**
         * Has its own fixed serialVersionUID, so serialized children stay readable as fields are
         * added to the parent.
         */
        private static final long serialVersionUID = 1L;
    }
}
