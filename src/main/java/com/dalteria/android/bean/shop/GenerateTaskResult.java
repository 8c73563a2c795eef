package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 生成任务 */
public class GenerateTaskResult extends BaseDataResult<Object> {
}
