/*
 * Holds a paged list of leaders: the outer Data has a total Count and an inner list also named
 * Data, so callers reach the leaders with getData().getData(). The constructor presets an empty
 * inner object with an empty list, so that chain returns a list on a fresh result. LeaderAdapter
 * renders each Model by name, job and image URL.
 */
package com.dalteria.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 领导列表（分页）：Data.Data 为领导列表
 */
public class LeaderResult extends BaseDataResult<LeaderResult.Data> {

    public LeaderResult() {
        setData(new Data());
    }

    public static class Data implements Serializable {
        private int Count;
        /**
         * The field shares its name with the enclosing class, but Java keeps field and type names
         * apart, so List<Model> Data compiles.
         */
        private List<Model> Data = new ArrayList<>();

        /**
         * Total number of leaders across all pages, not the size of the current list.
         */
        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<Model> getData() {
            return Data;
        }

        public void setData(List<Model> data) {
            Data = data;
        }

        /**
         * One leader; an empty ImageUrl makes LeaderAdapter hide the photo, while H5Url and
         * Description are not read by it.
         */
        public static class Model implements Serializable {
            private int Idx;
            private String Name;
            private String Job;
            private String ImageUrl;
            private String H5Url;
            private String Description;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int idx) {
                Idx = idx;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getJob() {
                return Job;
            }

            public void setJob(String job) {
                Job = job;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            public String getH5Url() {
                return H5Url;
            }

            public void setH5Url(String h5Url) {
                H5Url = h5Url;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String description) {
                Description = description;
            }
        }
    }
}
