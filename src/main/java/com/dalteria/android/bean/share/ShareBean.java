/*
 * Share endpoint response whose data payload is a single string. It adds nothing beyond the typed
 * base class.
 */
package com.dalteria.android.bean.share;

import com.dalteria.android.bean.BaseDataResult;

/**
 * 分享接口（/api/Share/Share）返回：{"Code":0,"Message":"","Data":""}
 */
public class ShareBean extends BaseDataResult<String> {

    private static final long serialVersionUID = 1L;

}
