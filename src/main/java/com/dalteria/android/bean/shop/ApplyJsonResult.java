package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 申请退款结果 /api/Pay/Order/refund */
public class ApplyJsonResult extends BaseDataResult<Object> {
}
