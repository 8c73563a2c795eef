/*
 * Adds the total page count to the shared status-and-list reply, whose items are BigComment
 * entries.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.StatusListResult;

/**
 * 评论列表：{"Status":true,"AllPage":3,"Data":[BigComment...]}
 */
public class LatestCommentsResult extends StatusListResult<BigComment> {

    private static final long serialVersionUID = 1L;

    /**
     * A long here, while GetSearchNewsResult keeps its page count as an int.
     */
    private long AllPage;

    public long getAllPage() {
        return AllPage;
    }

    public void setAllPage(long allPage) {
        this.AllPage = allPage;
    }
}
