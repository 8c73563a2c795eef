/*
 * Describes the channels a user subscribes to. The parent's payload is a list of DataBean, one
 * entry per channel. Each DataBean holds an id, a text, a link, a type value and two flags, one
 * marking hot channels and one marking followed channels.
 */
package com.dalteria.android.bean.subscribe;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/**
 * 我订阅的频道
 */
public class ChannelSubscribeBean extends BaseDataResult<List<ChannelSubscribeBean.DataBean>> {
    public static class DataBean {
        /**
         * Id is a long, unlike the int Idx keys in the other subscription beans.
         */
        private long Id;
        private String Detail;
        private int NewPidx;
        private String Url;
        private int TypeValue;
        // 热门频道
        private boolean HotClassify;
        // 已订阅
        private boolean IsFollow;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            this.Detail = detail;
        }

        public int getNewPidx() {
            return NewPidx;
        }

        public void setNewPidx(int newPidx) {
            this.NewPidx = newPidx;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            this.TypeValue = typeValue;
        }

        /**
         * isHotClassify and getHotClassify both read the same field, so they always agree, and
         * setHotClassify is the only writer.
         */
        public boolean isHotClassify() {
            return HotClassify;
        }

        public boolean getHotClassify() {
            return HotClassify;
        }

        public void setHotClassify(boolean hotClassify) {
            this.HotClassify = hotClassify;
        }

        /**
         * isIsFollow and getIsFollow likewise both return IsFollow, so either accessor name gives
         * the same value.
         */
        public boolean isIsFollow() {
            return IsFollow;
        }

        public boolean getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(boolean isFollow) {
            this.IsFollow = isFollow;
        }
    }

}
