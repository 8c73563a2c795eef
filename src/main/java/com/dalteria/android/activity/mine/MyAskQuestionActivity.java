/*
 * Lists the current user's questions through the generic paged list base. It supplies the screen
 * title, a QuestionAdapter bound to the base's shared items list, the request for one page, and
 * how to pull the rows out of a response.
 */
package com.dalteria.android.activity.mine;

import com.dalteria.android.activity.interaction.PagedListActivity;
import com.dalteria.android.adapter.QuestionAdapter;
import com.dalteria.android.bean.mine.ExpertlectureDetailResult;
import com.dalteria.android.bean.mine.MyAskQuestionResult;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.requestnet.RequestManager;

import java.util.List;

import io.reactivex.Observable;

/**
 * 我的问政：当前用户提过的问题和答复。
 */
public class MyAskQuestionActivity extends PagedListActivity<MyAskQuestionResult,
        ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> {
    private QuestionAdapter adapter;

    @Override
    protected String getScreenTitle() {
        return "我的问政";
    }

    @Override
    protected void setupList() {
        useListView();
        // The adapter reads the base class's items list directly, so notifyChanged only has to
        // tell it to redraw.
        adapter = new QuestionAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected Observable<MyAskQuestionResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyAskQuestion(InteractionApi.MY_ASK_QUESTION, pageParams(pageIndex));
    }

    @Override
    protected List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> itemsOf(MyAskQuestionResult result) {
        // Returns null, not an empty list, when the response has no data block.
        return result.getData() == null ? null : result.getData().getItems();
    }

    @Override
    protected void notifyChanged() {
        adapter.notifyDataSetChanged();
    }
}
