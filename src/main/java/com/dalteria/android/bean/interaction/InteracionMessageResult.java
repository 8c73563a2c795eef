/*
 * One page of replies under an interaction: PagedResult supplies the paging wrapper and
 * MessageBean is each reply, the same MessageBean that ReportMessageResult reuses for replies
 * under a report.
 */
package com.dalteria.android.bean.interaction;

/** 一条互动下的回复（评论），分页 */
public class InteracionMessageResult extends PagedResult<InteracionMessageResult.MessageBean> {

    /**
     * Every field except the int Idx is a display string; CreateDateShow is text to show as it is,
     * not a date to parse, and ReplyContent is held apart from Content, so one entry can carry a
     * reply as well as the message itself.
     */
    public static class MessageBean {
        private int Idx;
        private String RealName;
        private String Image;
        private String Content;
        private String CreateDateShow;
        private String ReplyContent;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            this.Idx = idx;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            this.RealName = realName;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            this.Content = content;
        }

        public String getCreateDateShow() {
            return CreateDateShow;
        }

        public void setCreateDateShow(String createDateShow) {
            this.CreateDateShow = createDateShow;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String replyContent) {
            this.ReplyContent = replyContent;
        }
    }
}
