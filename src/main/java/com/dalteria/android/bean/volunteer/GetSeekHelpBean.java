package com.dalteria.android.bean.volunteer;

import java.util.List;

/** 求助的可选类型 */
public class GetSeekHelpBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }

    public static class DataBean {
        private String Text;
        private int Value;

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            this.Text = text;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            this.Value = value;
        }
    }
}
