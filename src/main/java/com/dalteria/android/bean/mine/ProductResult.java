/*
 * Paged product list response: the BaseDataResult payload is a Data object holding AllPage and the
 * rows of one page as ProductData. ProductData is a flat holder for one product's name, image,
 * link, address, distance, grade, average spend and icons, and has no logic.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;

/**
 * 商品列表（分页）
 */
public class ProductResult extends BaseDataResult<ProductResult.Data> {

    public static class Data {
        private int AllPage;
        /**
         * A field named Data inside the class Data; in expressions the field wins over the type
         * name, so return Data yields this list, while type positions still name the class.
         */
        private List<ProductData> Data;

        public static class ProductData {
            /**
             * Primitive fields such as Idx, Grade, Distance and AvgConsumption read 0 when unset,
             * so a real 0 can't be told apart from a missing value.
             */
            private int Idx;
            private String Name;
            private String Image;
            private String Url;
            private String Address;
            private double Distance;
            private int Grade;
            private double AvgConsumption;
            // 多个图标以逗号分隔
            private String ImageIco;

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

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                this.Address = address;
            }

            public double getDistance() {
                return Distance;
            }

            public void setDistance(double distance) {
                this.Distance = distance;
            }

            public int getGrade() {
                return Grade;
            }

            public void setGrade(int grade) {
                this.Grade = grade;
            }

            public double getAvgConsumption() {
                return AvgConsumption;
            }

            public void setAvgConsumption(double avgConsumption) {
                this.AvgConsumption = avgConsumption;
            }

            /**
             * Splitting on ',' gives one entry per icon, so "a.png,b.png" yields two; the value is
             * null when unset, so check it before splitting.
             */
            public String getImageIco() {
                return ImageIco;
            }

            public void setImageIco(String imageIco) {
                this.ImageIco = imageIco;
            }
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            this.AllPage = allPage;
        }

        public List<ProductData> getData() {
            return Data;
        }

        public void setData(List<ProductData> data) {
            this.Data = data;
        }
    }

}
