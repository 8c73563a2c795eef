/*
 * Wraps one help request in the volunteer DataResult envelope. Because DataBean extends the list
 * entry type, a detail object can be used wherever a list entry is expected.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

/** 一条求助的详情 */
public class GetSeekDetailBean extends DataResult<GetSeekDetailBean.DataBean> {
    /** 列表里的各项（VolunteerSeekBean 的一条求助）加上回复 */
    public static class DataBean extends VolunteerSeekBean.DataBeanX.DataBean {
        /**
         * Reply and ReplyDateTime are null until set, and ReplyDateTime is kept as a string, not
         * parsed.
         */
        private String Reply;
        private String ReplyDateTime;

        public String getReply() {
            return Reply;
        }

        public void setReply(String reply) {
            this.Reply = reply;
        }

        public String getReplyDateTime() {
            return ReplyDateTime;
        }

        public void setReplyDateTime(String replyDateTime) {
            this.ReplyDateTime = replyDateTime;
        }
    }
}
