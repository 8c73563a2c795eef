/*
 * Holds the status filter options from a response whose list sits under the JSON key "List". Each
 * entry pairs a display Text with an int Value, and toString supplies the label a list adapter
 * shows.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 志愿活动状态（筛选用），第 0 项为“全部” */
public class VolunteerStatu extends BaseResult {
    /**
     * Maps the capitalised JSON key onto the lower-case field name.
     */
    @SerializedName("List")
    private List<VolunteerStatuBean> list;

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
            // A null Text gives "" so the filter never shows the word null.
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
