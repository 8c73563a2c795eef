package com.dalteria.android.bean;

import com.dalteria.android.bean.interaction.PagedResult;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 我的爆料（我的记者）：当前用户发过的爆料，分页 */
public class MyReportResult extends PagedResult<ReportItemsBean> {
}
