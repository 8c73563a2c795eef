package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 兑换详情 */
public class ExchangTailResult extends BaseDataResult<Object> {
}
