/*
 * Lists service types as Message plus a Data list that starts empty; it has no Code field, so
 * success cannot be read from it the way BaseResult is checked.
 */
package com.dalteria.android.bean;

import com.dalteria.android.bean.news.ServiceArticleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型列表
 */
public class LinkListDataResult {

    private String Message;
    private List<ServiceArticleType> Data = new ArrayList<>();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<ServiceArticleType> getData() {
        return Data;
    }

    public void setData(List<ServiceArticleType> data) {
        Data = data;
    }
}
