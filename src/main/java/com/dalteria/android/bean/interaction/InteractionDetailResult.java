package com.dalteria.android.bean.interaction;

import java.util.List;
import com.dalteria.android.bean.mine.ItemsBean;
import com.dalteria.android.bean.mine.ReportItemsBean;

/** 一条互动的详情：帖子本身（含图片、视频） */
public class InteractionDetailResult extends DataResult<ItemsBean> {
}
