/*
 * Unread-message count response that extends StateResult, so one object carries State, Message and
 * Count.
 */
package com.dalteria.android.bean.mine;

import java.util.List;
import java.util.List;
import java.util.List;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.yintan.result.YingtanMainResult;
import java.util.List;

/**
 * 未读消息数
 */
public class MsgCountBean extends StateResult {
    /**
     * A primitive int, so it reads 0 when no count was set.
     */
    private int Count;

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }
}
