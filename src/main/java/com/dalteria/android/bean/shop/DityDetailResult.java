package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 详情 */
public class DityDetailResult extends BaseDataResult<Object> {
}
