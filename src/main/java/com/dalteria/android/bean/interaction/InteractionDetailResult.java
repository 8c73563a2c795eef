package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条互动的详情：帖子本身（含图片、视频） */
public class InteractionDetailResult {
    private int Code;
    private String Message;
    private ItemsBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public ItemsBean getData() {
        return Data;
    }

    public void setData(ItemsBean data) {
        this.Data = data;
    }
}
