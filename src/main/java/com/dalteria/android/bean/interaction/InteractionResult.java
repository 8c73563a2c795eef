package com.dalteria.android.bean.interaction;

import com.dalteria.android.bean.mine.ItemsBean;

/** 互动列表的一页：Data.Items 是互动帖子 */
public class InteractionResult extends PagedResult<ItemsBean> {
}
