package com.dalteria.android.bean.system;

import com.dalteria.android.bean.news.Article;
import java.io.Serializable;
import java.util.List;

/**
 * 启动引导页新闻：{"Code":0,"TouchArticleList":[Article...]}
 */
public class GuidArtResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private List<Article> TouchArticleList;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public List<Article> getTouchArticleList() {
        return TouchArticleList;
    }

    public void setTouchArticleList(List<Article> touchArticleList) {
        this.TouchArticleList = touchArticleList;
    }
}
