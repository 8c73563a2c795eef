/*
 * Models a page of volunteer activities. The payload DataBean is a PageData of Needhelpbean
 * entries, so the paging counts and the entry list come from PageData. VCollectionBean reuses
 * Needhelpbean as its entry type. Every entry field is a plain string or int passed through
 * unchanged.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

/** 志愿活动（求助）列表：Data.Data 是当前页的活动 */
public class NeedHelp extends DataResult<NeedHelp.DataBean> {
    /**
     * Adds nothing to PageData; this named subclass only fixes the type argument to Needhelpbean
     * for the envelope.
     */
    public static class DataBean extends PageData<Needhelpbean> {
    }

    public static class Needhelpbean {
        /**
         * Idx is a primitive int, so it reads as 0 when absent.
         */
        private int Idx;
        private String Title;
        private String Url;
        private String ImageSrc;
        private String ActivityType;
        /**
         * ActivityTime, Status and CreateDateTime are strings as received; nothing here parses
         * dates or maps status values.
         */
        private String ActivityTime;
        private String Status;
        private String Address;
        private String CreateDateTime;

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

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getImageSrc() {
            return ImageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.ImageSrc = imageSrc;
        }

        public String getActivityType() {
            return ActivityType;
        }

        public void setActivityType(String activityType) {
            this.ActivityType = activityType;
        }

        public String getActivityTime() {
            return ActivityTime;
        }

        public void setActivityTime(String activityTime) {
            this.ActivityTime = activityTime;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            this.Status = status;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            this.Address = address;
        }

        public String getCreateDateTime() {
            return CreateDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.CreateDateTime = createDateTime;
        }
    }
}
