/*
 * Adds a single TimeStamp value to the plain result envelope.
 */
package com.dalteria.android.bean.system;

import com.dalteria.android.bean.BaseResult;

/**
 * 栏目最后更新时间：{"Code":0,"Message":"","TimeStamp":123}。TimeStamp 与本地保存的 uptime 比较，不同则重新拉取栏目。
 */
public class UpdateDateJson extends BaseResult {

    private static final long serialVersionUID = 1L;

    /**
     * An absent TimeStamp reads as 0 because the field is a primitive int.
     */
    private int TimeStamp;

    public int getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
