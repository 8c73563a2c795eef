/*
 * A place offered when picking a location: display text in TitleName, CityName, Ad and Snippet,
 * coordinates as double latitude and longitude, and two flags, Selected and Loc, that the class
 * only stores.
 */
package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 选择位置时列出的一个地点 */
public class PoiBean {
    /**
     * Selected and Loc are plain booleans that start as false; this class does not keep only one
     * entry selected.
     */
    private boolean Selected;
    private boolean Loc;
    private String TitleName;
    private String CityName;
    private String Ad;
    private String Snippet;
    /**
     * Coordinates are 0.0 until set, and the class has no separate flag for a missing position.
     */
    private double Latitude;
    private double Longitude;

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        this.Selected = selected;
    }

    public boolean isLoc() {
        return Loc;
    }

    public void setLoc(boolean loc) {
        this.Loc = loc;
    }

    public String getTitleName() {
        return TitleName;
    }

    public void setTitleName(String titleName) {
        this.TitleName = titleName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public String getAd() {
        return Ad;
    }

    public void setAd(String ad) {
        this.Ad = ad;
    }

    public String getSnippet() {
        return Snippet;
    }

    public void setSnippet(String snippet) {
        this.Snippet = snippet;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }
}
