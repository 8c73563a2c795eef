package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 记录 */
public class RecordJsonResult extends BaseDataResult<Object> {
}
