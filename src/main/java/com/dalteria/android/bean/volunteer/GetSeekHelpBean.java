/*
 * Lists help-request types as a payload of pairs, each with a display Text and an int Value.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

import java.util.List;

/** 求助的可选类型 */
public class GetSeekHelpBean extends DataResult<List<GetSeekHelpBean.DataBean>> {
    public static class DataBean {
        private String Text;
        /**
         * Value reads as 0 when absent, which cannot be told apart from a real option numbered 0.
         */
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
