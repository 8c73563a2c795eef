package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 我的提问
 */
public class MyAskQuestionResult {
    private int Code;
    private String Message;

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

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        this.Data = data;
    }

    /** 一页：RecordCount 总条数，Items 本页的提问（与专家讲座的问答条目相同） */
    public static class DataBean {
        private int RecordCount;
        private List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> Items;

        public int getRecordCount() {
            return RecordCount;
        }

        public void setRecordCount(int recordCount) {
            this.RecordCount = recordCount;
        }

        public List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> getItems() {
            return Items;
        }

        public void setItems(List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> items) {
            this.Items = items;
        }
    }
}
