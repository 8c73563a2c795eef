/*
 * Plain holder for one list record: an int Idx, a title, detail text, an image reference, start
 * and end dates kept as strings, and an int State. It has no behaviour beyond getters and setters.
 */
package com.dalteria.android.data;

/**
 * 优惠券列表中的一条记录。
 */
public class DateColumn {

    private int Idx;
    private String Title;
    private String Detail;
    private String Image;
    /**
     * The dates stay as the strings received, so any comparison or formatting must parse them
     * first.
     */
    private String StartDate;
    private String EndDate;
    private int State;

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        this.Idx = idx;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        this.Image = image;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        this.State = state;
    }
}
