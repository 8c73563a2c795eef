/*
 * Fills in the MyPostsActivity template for report posts. It supplies a fixed title, the REPORT
 * post kind, a request for one page of the user's reports built from pageParams, and the
 * extraction of the item list, which is null when the data block is missing.
 */
package com.dalteria.android.activity.mine;

import com.dalteria.android.activity.interaction.MyPostsActivity;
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
public class MyReportActivity extends MyPostsActivity<MyReportResult, ReportItemsBean> {
    @Override
    protected String getScreenTitle() {
        return "我的爆料";
    }

    @Override
    protected PostKind<ReportItemsBean> kind() {
        return PostKind.REPORT;
    }

    @Override
    protected Observable<MyReportResult> request(int pageIndex) {
        return RequestManager.getInstance(this).getApiService().getMyReport(InteractionApi.MY_REPORT, pageParams(pageIndex));
    }

    @Override
    protected List<ReportItemsBean> itemsOf(MyReportResult result) {
        return result.getData() == null ? null : result.getData().getItems();
    }
}
