package com.dalteria.android.bean.volunteer;

import java.util.List;

import com.dalteria.android.bean.interaction.DataResult;

/** 一条求助的详情 */
public class GetSeekDetailBean extends DataResult<GetSeekDetailBean.DataBean> {
    public static class DataBean {
        private int Idx;
        private String Name;
        private String Phone;
        private String Address;
        private String Content;
        private String Status;
        private String CreateDateTime;
        private String Reply;
        private String ReplyDateTime;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            this.Idx = idx;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            this.Phone = phone;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.CreateDateTime = createDateTime;
        }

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
