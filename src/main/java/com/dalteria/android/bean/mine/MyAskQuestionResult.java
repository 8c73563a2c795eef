/*
 * Response bean for the user's own questions: BaseDataResult is given DataBean as its payload
 * type, and DataBean holds one page.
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
import java.util.List;
import com.dalteria.android.bean.news.Article;

/**
 * 我的提问
 */
public class MyAskQuestionResult extends BaseDataResult<MyAskQuestionResult.DataBean> {

    /** 一页：RecordCount 总条数，Items 本页的提问（与专家讲座的问答条目相同） */
    public static class DataBean {
        /**
         * A primitive int, so it is 0 when unset.
         */
        private int RecordCount;
        /**
         * Reuses the question-and-answer item type nested in ExpertlectureDetailResult, so any
         * change to that type also changes the shape of every item here.
         */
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
