/*
 * Holds recommended subscriptions in the same shape as MySubscribeListBean: a DataBean whose
 * single list holds entries with an index, name, image and type value, but without a Url field.
 */
package com.dalteria.android.bean.subscribe;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 推荐订阅
 */
public class RecommSubBean extends BaseDataResult<RecommSubBean.DataBean> {
    public static class DataBean {
        /**
         * getViewClasss returns this list without a null check.
         */
        private List<ViewClasssBean> ViewClasss;

        /**
         * As in MySubscribeListBean, this nested ViewClasssBean shadows the package-level class of
         * that name. The two nested versions are distinct types, so a list of one cannot be
         * assigned to the other.
         */
        public static class ViewClasssBean {
            private int Idx;
            private String Name;
            private String ImageUrl;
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
