package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

import java.util.List;

/** 志愿活动类型（筛选用），第 0 项为“全部” */
public class VolunteerTypeBean extends DataResult<List<VolunteerTypeBean.DataBean>> {
    public static class DataBean {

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
