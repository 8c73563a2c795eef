/*
 * Adds an int Data field to the plain result envelope; it reads as 0 when absent.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.BaseResult;
import java.util.List;

/** 提交求助的结果 */
public class UpSeekHelpBean extends BaseResult {
    private int Data;

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        this.Data = data;
    }
}
