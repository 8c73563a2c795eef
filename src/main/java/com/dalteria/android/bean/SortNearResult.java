/*
 * Wraps the discover page's nearby categories in two layers: the outer object holds Message and a
 * Data object, and that Data holds Count beside its own Data field, the list of Classifys.
 */
package com.dalteria.android.bean;

import com.dalteria.android.bean.news.Classifys;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页附近分类：Data.Data 为分类列表
 */
public class SortNearResult {

    private String Message;
    /**
     * Starts as an empty Data, so getData().getData() yields an empty list rather than null until
     * a setter replaces either level.
     */
    private Data Data = new Data();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public static class Data {
        private int Count;
        private List<Classifys> Data = new ArrayList<>();

        public int getCount() {
            return Count;
        }

        public void setCount(int count) {
            Count = count;
        }

        public List<Classifys> getData() {
            return Data;
        }

        public void setData(List<Classifys> data) {
            Data = data;
        }
    }
}
