package com.dalteria.android.bean.interaction;

import com.dalteria.android.bean.mine.ReportItemsBean;

/** 爆料列表的一页：Data.Items 是爆料 */
public class ReportListResult extends PagedResult<ReportItemsBean> {
}
