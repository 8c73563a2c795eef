/*
 * Models one volunteer activity's detail, wrapping a single DataBean in the volunteer DataResult
 * envelope. DataBean holds the display fields (title, detail text, top image, link, time, address
 * and status) plus five booleans describing the current user's relation to the activity. Unlike
 * the list entry Needhelpbean, it has TopImageSrc instead of ImageSrc and has no ActivityType or
 * CreateDateTime. No flag is derived from another; each is stored as received.
 */
package com.dalteria.android.bean.volunteer;

import java.util.List;

import com.dalteria.android.bean.interaction.DataResult;

/** 志愿活动详情 */
public class NewVolunteerDetailBean extends DataResult<NewVolunteerDetailBean.DataBean> {
    public static class DataBean {
        private int Idx;
        private String Title;
        /**
         * Detail is a plain string; nothing here escapes or parses it.
         */
        private String Detail;
        private String TopImageSrc;
        private String Url;
        private String ActivityTime;
        private String Address;
        private String Status;
        /**
         * IsCanClaim, IsHasAudited and IsHasAuditing are separate booleans, so any combination can
         * be stored, and no rule here ties them together.
         */
        private boolean IsCanClaim;
        private boolean IsHasAudited;
        private boolean IsHasAuditing;
        /**
         * An absent IsLogin or IsCollect reads as false, the same as an explicit false.
         */
        private boolean IsLogin;
        private boolean IsCollect;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            this.Idx = idx;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            this.Detail = detail;
        }

        public String getTopImageSrc() {
            return TopImageSrc;
        }

        public void setTopImageSrc(String topImageSrc) {
            this.TopImageSrc = topImageSrc;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public void setActivityTime(String activityTime) {
            this.ActivityTime = activityTime;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        /**
         * Accessors for the Is-prefixed booleans follow the isIs pattern, as in isIsCanClaim for
         * IsCanClaim.
         */
        public boolean isIsCanClaim() {
            return IsCanClaim;
        }

        public void setIsCanClaim(boolean isCanClaim) {
            this.IsCanClaim = isCanClaim;
        }

        public boolean isIsHasAudited() {
            return IsHasAudited;
        }

        public void setIsHasAudited(boolean isHasAudited) {
            this.IsHasAudited = isHasAudited;
        }

        public boolean isIsHasAuditing() {
            return IsHasAuditing;
        }

        public void setIsHasAuditing(boolean isHasAuditing) {
            this.IsHasAuditing = isHasAuditing;
        }

        public boolean isIsLogin() {
            return IsLogin;
        }

        public void setIsLogin(boolean isLogin) {
            this.IsLogin = isLogin;
        }

        public boolean isIsCollect() {
            return IsCollect;
        }

        public void setIsCollect(boolean isCollect) {
            this.IsCollect = isCollect;
        }
    }
}
