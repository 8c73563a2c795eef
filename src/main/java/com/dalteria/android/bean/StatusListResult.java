/*
 * Generic list answer whose success flag is the boolean Status, not a numeric code; Message
 * carries the text and Data the list, with the element type fixed by a subclass or type argument.
 */
package com.dalteria.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 以 Status 表示成败的列表回答：{"Status":true,"Message":"","Data":[...]}；列表元素的类型由子类给出。
 */
public class StatusListResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean Status;
    private String Message;
    /**
     * Empty list by default, so callers can iterate before Data is set.
     */
    private List<T> Data = new ArrayList<T>();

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

    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> data) {
        this.Data = data;
    }
}
