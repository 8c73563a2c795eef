package com.dalteria.android.activity.mine;

import com.dalteria.android.activity.interaction.PagedListActivity;
import com.dalteria.android.adapter.InteractionAdapter;
import com.dalteria.android.bean.MyReportResult;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.fragment.interaction.InteractionApi;
import com.dalteria.android.fragment.interaction.PostKind;
import com.dalteria.android.requestnet.RequestManager;

import java.util.List;

import io.reactivex.Observable;

/**
 * 我的爆料：当前用户发过的爆料和审核状态（待审核 / 已通过 / 未通过）；点一条看详情和回复。
 */
public class MyReportActivity extends PagedListActivity<MyReportResult, ReportItemsBean> {
    private InteractionAdapter adapter;

    @Override
    protected String getScreenTitle() {
        return "我的爆料";
    }

    @Override
    protected void setupList() {
        adapter = new InteractionAdapter(this, items, "1");
        recyclerView.setAdapter(adapter);
        PostKind.wire(adapter, PostKind.REPORT.actions(this, items));
    }

    @Override
    protected Observable<MyReportResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyReport(InteractionApi.MY_REPORT, pageParams(pageIndex));
    }

    @Override
    protected List<ReportItemsBean> itemsOf(MyReportResult result) {
        return result.getData() == null ? null : result.getData().getItems();
    }

    @Override
    protected void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pauseVideo();
    }

    @Override
    protected void onDestroy() {
        adapter.stopVideo();
        super.onDestroy();
    }
}
