/*
 * Holds what the user follows: the followed government accounts and the articles from them, as two
 * lists inside Data. Unlike ExpertlectureResult and LeaderResult, no constructor presets Data, so
 * getData() stays null until it is set.
 */
package com.dalteria.android.bean;

import com.dalteria.android.yintan.result.ViewClass;
import com.dalteria.android.yintan.result.YingtanMainResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的政务号及其文章
 */
public class MyFollowResult extends BaseDataResult<MyFollowResult.Data> {

    public static class Data {
        /**
         * Both lists start empty, so a Data object built without those keys still returns lists.
         */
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
