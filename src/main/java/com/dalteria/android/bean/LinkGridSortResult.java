/*
 * Lists the service links under one service type for a grid; unlike the BaseResult family it
 * carries only Message and Data, with no Code, and Data starts as an empty list.
 */
package com.dalteria.android.bean;

import com.dalteria.android.bean.news.ServiceLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一服务类型下的服务链接（宫格）
 */
public class LinkGridSortResult {

    private String Message;
    private List<ServiceLink> Data = new ArrayList<>();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ServiceLink> getData() {
        return Data;
    }

    public void setData(List<ServiceLink> data) {
        Data = data;
    }
}
