/*
 * Types the shared status-and-list reply for LayerComment items and adds nothing else.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.StatusListResult;

/**
 * 一条主评论下的全部回复：{"Status":true,"Data":[LayerComment...]}
 */
public class OpenCommentsResult extends StatusListResult<LayerComment> {

    private static final long serialVersionUID = 1L;
}
