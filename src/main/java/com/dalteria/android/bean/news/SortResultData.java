package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某一服务分类下的链接列表：{"Code":0,"Data":[ServiceLink...]}
 */
public class SortResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private List<ServiceLink> Data = new ArrayList<ServiceLink>();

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

    public List<ServiceLink> getData() {
        return Data;
    }

    public void setData(List<ServiceLink> data) {
        this.Data = data;
    }
}
