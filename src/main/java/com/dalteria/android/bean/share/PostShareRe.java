/*
 * Share report result that reuses the CollectResult fields. isResult adds a boolean accessor that
 * just forwards to the inherited getResult.
 */
package com.dalteria.android.bean.share;

import com.dalteria.android.bean.news.CollectResult;

/**
 * 分享上报返回：{"Result":true,"Message":"","Integral":0}，字段同收藏返回。
 */
public class PostShareRe extends CollectResult {

    private static final long serialVersionUID = 1L;

    public boolean isResult() {
        return getResult();
    }
}
