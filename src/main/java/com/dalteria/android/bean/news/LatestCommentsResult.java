package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表：{"Status":true,"AllPage":3,"Data":[BigComment...]}
 */
public class LatestCommentsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Status;
    private String Message;
    private long AllPage;
    private List<BigComment> Data = new ArrayList<BigComment>();

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        this.Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public long getAllPage() {
        return AllPage;
    }

    public void setAllPage(long allPage) {
        this.AllPage = allPage;
    }

    public List<BigComment> getData() {
        return Data;
    }

    public void setData(List<BigComment> data) {
        this.Data = data;
    }
}
