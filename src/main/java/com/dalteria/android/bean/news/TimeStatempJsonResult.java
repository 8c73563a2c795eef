/*
 * Result carrying a last-update time stamp as a raw string, alongside whatever BaseResult holds.
 * The value is not parsed here.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.BaseResult;

/**
 * 数据最后更新时间：{"Code":0,"TimeStamp":"..."}
 */
public class TimeStatempJsonResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    private String TimeStamp;

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
