/*
 * Report list screen: fills in the PostListFragment hooks with the report labels, the report list
 * request and PostKind.REPORT.
 */
package com.dalteria.android.fragment.interaction;

import android.content.Intent;

import com.dalteria.android.activity.interaction.WantReportMainActivity;
import com.dalteria.android.activity.mine.MyReportActivity;
import com.dalteria.android.bean.interaction.ReportListResult;
import com.dalteria.android.bean.mine.ReportItemsBean;
import com.dalteria.android.requestnet.RequestManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 爆料：服务器上的爆料，分页列出，下拉刷新、上拉加载；
 * 顶部是“我要爆料”“我的爆料”两个入口，点一条打开详情（图片和回复）。
 */
public class ReportMaterialFragment extends PostListFragment<ReportItemsBean, ReportListResult> {
    @Override
    protected String entryText(boolean first) {
        return first ? "我要爆料" : "我的爆料";
    }

    /**
     * Only the publish screen is started for a result with REQUEST_PUBLISH, so coming back from it
     * with RESULT_OK makes the base class reload from page one; the own-reports screen is a plain
     * start.
     */
    @Override
    protected void openEntry(boolean first) {
        if (first) {
            startActivityForResult(new Intent(getActivity(), WantReportMainActivity.class), REQUEST_PUBLISH);
        } else {
            startActivity(new Intent(getActivity(), MyReportActivity.class));
        }
    }

    @Override
    protected Observable<ReportListResult> requestPage(Map<String, Object> params) {
        return RequestManager.getInstance(getActivity()).getApiService()
                .getReportList(InteractionApi.REPORT_LIST, params);
    }

    @Override
    protected PostKind<ReportItemsBean> kind() {
        return PostKind.REPORT;
    }
}
