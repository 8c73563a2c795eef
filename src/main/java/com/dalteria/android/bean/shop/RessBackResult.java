package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 修改/新增地址结果 /api/User/Address/update */
public class RessBackResult extends BaseDataResult<Object> {
}
