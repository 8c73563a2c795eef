/*
 * Result of placing an activity sign-up order: the payload Data gives the order id, the price and
 * the accepted payment methods as a list of strings.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;

/**
 * 活动报名下单结果
 */
public class SignUpIdResult extends BaseDataResult<SignUpIdResult.Data> {

    public static class Data {
        /**
         * The order id is kept as text, and its underscore carries into the getter and setter
         * names.
         */
        private String Order_Idx;
        private double Price;
        /**
         * Null on a fresh object, so check it before iterating.
         */
        private List<String> PayWays;

        public String getOrder_Idx() {
            return Order_Idx;
        }

        public void setOrder_Idx(String order_Idx) {
            this.Order_Idx = order_Idx;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            this.Price = price;
        }

        public List<String> getPayWays() {
            return PayWays;
        }

        public void setPayWays(List<String> payWays) {
            this.PayWays = payWays;
        }
    }

}
