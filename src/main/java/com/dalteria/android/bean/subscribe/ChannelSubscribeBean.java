package com.dalteria.android.bean.subscribe;

import java.util.List;

/**
 * 我订阅的频道
 */
public class ChannelSubscribeBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public static class DataBean {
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

        public boolean isHotClassify() {
            return HotClassify;
        }

        public boolean getHotClassify() {
            return HotClassify;
        }

        public void setHotClassify(boolean hotClassify) {
            this.HotClassify = hotClassify;
        }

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

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
