package com.dalteria.android.bean.interaction;

/** 一条爆料下的回复（评论），分页 */
public class ReportMessageResult extends PagedResult<InteracionMessageResult.MessageBean> {
}
