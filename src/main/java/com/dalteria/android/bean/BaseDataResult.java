/*
 * Adds a Data field of type T to the Code and Message reply, so one class serves every response
 * shape.
 */
package com.dalteria.android.bean;

/**
 * 带数据的接口回答：{"Code":0,"Message":"...","Data":...}；Data 的类型由子类或调用处的泛型参数决定。
 */
public class BaseDataResult<T> extends BaseResult {

    private static final long serialVersionUID = 1L;

    private T Data;

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
