/*
 * Response bean for the user's activity list. The type argument given to BaseDataResult makes its
 * payload a list of Data rows, one per activity. Data only holds seven fields with getters and
 * setters and has no logic of its own.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;

/**
 * 我的活动列表
 */
public class JsonActmResult extends BaseDataResult<List<JsonActmResult.Data>> {

    public static class Data {
        /**
         * A primitive int, so a Data built without this value reads 0, not null.
         */
        private int ActivityID;
        // 1 网页活动 0 投票
        private int ActivityType;
        private String Image;
        /**
         * Read and written as given; nothing here checks that it holds a valid address.
         */
        private String Url;
        private String ActivityName;
        /**
         * Kept as text, unlike ActivityType, which is an int, so compare it with equals, not ==.
         */
        private String RegistActivityType;
        private String ActivityAddress;

        public int getActivityID() {
            return ActivityID;
        }

        public void setActivityID(int activityID) {
            this.ActivityID = activityID;
        }

        public int getActivityType() {
            return ActivityType;
        }

        public void setActivityType(int activityType) {
            this.ActivityType = activityType;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            this.ActivityName = activityName;
        }

        public String getRegistActivityType() {
            return RegistActivityType;
        }

        public void setRegistActivityType(String registActivityType) {
            this.RegistActivityType = registActivityType;
        }

        public String getActivityAddress() {
            return ActivityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            this.ActivityAddress = activityAddress;
        }
    }

}
