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
public class MsgCountBean {
    private boolean State;
    private String Message;
    private int Count;

    public boolean isState() {
        return State;
    }

    public boolean getState() {
        return State;
    }

    public void setState(boolean state) {
        this.State = state;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }
}
