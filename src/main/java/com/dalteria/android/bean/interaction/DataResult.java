package com.dalteria.android.bean.interaction;

import com.dalteria.android.bean.BaseDataResult;

/** 接口的回答：Code（0 为成功）、Message，以及 Data */
public class DataResult<D> extends BaseDataResult<D> {
}
