/*
 * Lists the user's subscribed accounts. The parent's payload is a DataBean wrapping one ViewClasss
 * list. Each entry carries an index, a name, an image, a link and a type value.
 */
package com.dalteria.android.bean.subscribe;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;
import java.util.List;

/**
 * 我的订阅（政务号等）
 */
public class MySubscribeListBean extends BaseDataResult<MySubscribeListBean.DataBean> {
    public static class DataBean {
        /**
         * Null when the response has no list; getViewClasss returns it as is.
         */
        private List<ViewClasssBean> ViewClasss;

        /**
         * Within this file, ViewClasssBean names this nested class, which shadows the top-level
         * ViewClasssBean of the same package. That top-level class is the locally stored record
         * and has different fields.
         */
        public static class ViewClasssBean {
            private int Idx;
            private String Name;
            private String ImageUrl;
            /**
             * Url is the one field this entry has beyond RecommSubBean's nested ViewClasssBean,
             * which has no link.
             */
            private String Url;
            private int TypeValue;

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

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.ImageUrl = imageUrl;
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
        }

        public List<ViewClasssBean> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClasssBean> viewClasss) {
            this.ViewClasss = viewClasss;
        }
    }

}
