/*
 * Holds a paged expert lecture list: Data carries a total count and the lectures on the current
 * page. The constructor creates an empty DataBean with an empty Items list, so
 * getData().getItems() returns a list even before any data is set, unless setData or setItems
 * later receives null.
 */
package com.dalteria.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家讲堂列表（分页）：Data.Items 为讲座列表
 */
public class ExpertlectureResult extends BaseDataResult<ExpertlectureResult.DataBean> {

    /**
     * Presetting Data means a fresh result is never null at this level until setData replaces it.
     */
    public ExpertlectureResult() {
        setData(new DataBean());
    }

    public static class DataBean implements Serializable {
        /**
         * Total number of lectures across all pages, not the size of Items.
         */
        private int Count;
        private List<ItemsBean> Items = new ArrayList<>();

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ItemsBean> items) {
            Items = items;
        }

        /**
         * One lecture: title, expert name, cover image URL, description, page URL and a start time
         * already formatted as a display string.
         */
        public static class ItemsBean implements Serializable {
            private int Idx;
            private String Title;
            private String ExpertName;
            private String Image;
            private String Description;
            private String Url;
            private String StartTimeShow;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int idx) {
                Idx = idx;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getExpertName() {
                return ExpertName;
            }

            public void setExpertName(String expertName) {
                ExpertName = expertName;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }

            public String getStartTimeShow() {
                return StartTimeShow;
            }

            public void setStartTimeShow(String startTimeShow) {
                StartTimeShow = startTimeShow;
            }
        }
    }
}
