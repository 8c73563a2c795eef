/*
 * Paged answer listing saved goods: BaseDataResult's Data is the nested Data class, which holds
 * AllPage and its own Data list of CollectShangPinBack entries, each a saved item with its id,
 * title, image, link, merchant title and price.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 收藏的商品（分页）
 */
public class CollectSpinResult extends BaseDataResult<CollectSpinResult.Data> {

    /**
     * Two fields named Data stack here: getData() on the result returns this class, and getData()
     * on this class returns the item list, so a caller writes result.getData().getData().
     */
    public static class Data {
        private int AllPage;
        /**
         * No default list; this is null until set.
         */
        private List<CollectShangPinBack> Data;

        /**
         * One saved item; every value except Idx is a string taken as it comes.
         */
        public static class CollectShangPinBack {
            private int Idx;
            private String Title;
            private String Image;
            private String Url;
            private String MerchantsTitle;
            /**
             * PresentPrice is a string, so it is shown as given and has to be parsed before any
             * arithmetic.
             */
            private String PresentPrice;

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

            public String getMerchantsTitle() {
                return MerchantsTitle;
            }

            public void setMerchantsTitle(String merchantsTitle) {
                this.MerchantsTitle = merchantsTitle;
            }

            public String getPresentPrice() {
                return PresentPrice;
            }

            public void setPresentPrice(String presentPrice) {
                this.PresentPrice = presentPrice;
            }
        }

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            this.AllPage = allPage;
        }

        public List<CollectShangPinBack> getData() {
            return Data;
        }

        public void setData(List<CollectShangPinBack> data) {
            this.Data = data;
        }
    }

}
