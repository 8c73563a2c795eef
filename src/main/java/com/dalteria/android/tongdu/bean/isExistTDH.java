/*
 * Holds a Code, a Message and a Data object that wraps one boolean, IsExist, which defaults to
 * false. Both isIsExist and getIsExist read that same field. Data stays null until set, so a reply
 * without Data must be checked before the flag is read rather than treated as false.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 名称是否已存在
 */
public class isExistTDH {
    private int Code;
    private String Message;
    private DataBean Data;

    public static class DataBean {
        private boolean IsExist;

        public boolean isIsExist() {
            return IsExist;
        }

        public boolean getIsExist() {
            return IsExist;
        }

        public void setIsExist(boolean isExist) {
            this.IsExist = isExist;
        }
    }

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        this.Data = data;
    }
}
