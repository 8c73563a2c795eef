/*
 * Holds one view class row: id, name, ordering and type values, image url, operation time and a
 * top flag. Each field has a plain getter and setter.
 */
package com.dalteria.android.yintan.result;

public class ViewClass {

    private int Idx;
    private String Name;
    private int IndexValue;
    private int TypeValue;
    private String ImageUrl;
    private String OperationTime;

    /**
     * IsTop is the only field here that the nested ViewClass in MoreZwhResult lacks. Like the
     * other ints, it reads 0 until set.
     */
    private int IsTop;

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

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

    public int getIndexValue() {
        return IndexValue;
    }

    public void setIndexValue(int indexValue) {
        IndexValue = indexValue;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getOperationTime() {
        return OperationTime;
    }

    public void setOperationTime(String operationTime) {
        OperationTime = operationTime;
    }

}
