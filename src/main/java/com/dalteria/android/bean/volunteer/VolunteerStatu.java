package com.dalteria.android.bean.volunteer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 志愿活动状态（筛选用），第 0 项为“全部” */
public class VolunteerStatu {
    private int Code;
    private String Message;
    @SerializedName("List")
    private List<VolunteerStatuBean> list;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<VolunteerStatuBean> getList() {
        return list;
    }

    public void setList(List<VolunteerStatuBean> list) {
        this.list = list;
    }

    public static class VolunteerStatuBean {

        /** 筛选列表里显示的名称 */
        @Override
        public String toString() {
            return Text == null ? "" : Text;
        }
        private String Text;
        private int Value;

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public int getValue() {
            return Value;
        }

        public void setValue(int value) {
            Value = value;
        }
    }
}
