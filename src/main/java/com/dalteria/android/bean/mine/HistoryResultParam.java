/*
 * Paged history of the user's tip-offs: on top of what StateResult provides, Model holds AllPage
 * and the page's HistoryBean list.
 */
package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;

/**
 * 我的报料历史（分页）
 */
public class HistoryResultParam extends StateResult {
    /**
     * Model is null until set, so reading the list means getModel().getData() with a null check at
     * each step.
     */
    private Model Model;

    public static class Model {
        private int AllPage;
        private List<HistoryBean> Data;

        public int getAllPage() {
            return AllPage;
        }

        public void setAllPage(int allPage) {
            this.AllPage = allPage;
        }

        public List<HistoryBean> getData() {
            return Data;
        }

        public void setData(List<HistoryBean> data) {
            this.Data = data;
        }
    }

    public Model getModel() {
        return Model;
    }

    public void setModel(Model model) {
        this.Model = model;
    }
}
