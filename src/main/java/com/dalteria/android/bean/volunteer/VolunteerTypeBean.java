/*
 * Uses a list of DataBean as the DataResult payload type. DataBean keeps the fields of
 * GetSeekHelpBean.DataBean and only changes toString to its text, or "" when null.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

import java.util.List;

/** 志愿活动类型（筛选用），第 0 项为“全部” */
public class VolunteerTypeBean extends DataResult<List<VolunteerTypeBean.DataBean>> {
    public static class DataBean extends GetSeekHelpBean.DataBean {

        /** 筛选列表里显示的名称 */
        @Override
        public String toString() {
            return getText() == null ? "" : getText();
        }
    }
}
