package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条主评论下的全部回复：{"Status":true,"Data":[LayerComment...]}
 */
public class OpenCommentsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Status;
    private String Message;
    private List<LayerComment> Data = new ArrayList<LayerComment>();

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

    public List<LayerComment> getData() {
        return Data;
    }

    public void setData(List<LayerComment> data) {
        this.Data = data;
    }
}
