package com.dalteria.android.bean;

import com.dalteria.android.yintan.result.ViewClass;
import com.dalteria.android.yintan.result.YingtanMainResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的政务号及其文章
 */
public class MyFollowResult {

    private int Code;
    private String Message;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public static class Data {
        private List<ViewClass> ViewClasss = new ArrayList<>();
        private List<YingtanMainResult.News> GovsClassifyArticle = new ArrayList<>();

        public List<ViewClass> getViewClasss() {
            return ViewClasss;
        }

        public void setViewClasss(List<ViewClass> viewClasss) {
            ViewClasss = viewClasss;
        }

        public List<YingtanMainResult.News> getGovsClassifyArticle() {
            return GovsClassifyArticle;
        }

        public void setGovsClassifyArticle(List<YingtanMainResult.News> govsClassifyArticle) {
            GovsClassifyArticle = govsClassifyArticle;
        }
    }
}
