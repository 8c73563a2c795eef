/*
 * Holds the request values for a classify query as mutable fields with preset defaults. Each
 * getter returns what its setter last stored, or the initial value below if the setter was never
 * called.
 */
package com.dalteria.android.yintan.param;

public class LifeClassifyParam {

    /**
     * Starts at 3 and keeps that value until setMenuTypeInClassify replaces it. The setter needs
     * no this. prefix because the capitalized field name differs from its parameter.
     */
    private int MenuTypeInClassify = 3;

    private String NewsPaperCodeIdx = "8908";

    private int cityID = 0;

    private int isHiddenUrl = 1;

    public int getIsHiddenUrl() {
        return isHiddenUrl;
    }

    public void setIsHiddenUrl(int isHiddenUrl) {
        this.isHiddenUrl = isHiddenUrl;
    }

    public int getMenuTypeInClassify() {
        return MenuTypeInClassify;
    }

    public void setMenuTypeInClassify(int menuTypeInClassify) {
        MenuTypeInClassify = menuTypeInClassify;
    }

    public String getNewsPaperCodeIdx() {
        return NewsPaperCodeIdx;
    }

    public void setNewsPaperCodeIdx(String newsPaperCodeIdx) {
        NewsPaperCodeIdx = newsPaperCodeIdx;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }
}
