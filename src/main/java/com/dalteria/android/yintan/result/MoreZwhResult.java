/*
 * Bundles a list of view classes with a list of articles in one result object. Both lists are null
 * until set and are stored and returned by reference.
 */
package com.dalteria.android.yintan.result;

import com.dalteria.android.bean.news.Article;

import java.util.List;

public class MoreZwhResult {


    /**
     * Here ViewClass resolves to the nested class declared below, not to the top-level ViewClass
     * in this package. The two types are not interchangeable.
     */
    private List<ViewClass> ViewClasss;

    public List<ViewClass> getViewClasss() {
        return ViewClasss;
    }

    public void setViewClasss(List<ViewClass> viewClasss) {
        ViewClasss = viewClasss;
    }

    private List<Article> ArticleList;

    public List<Article> getArticleList() {
        return ArticleList;
    }

    public void setArticleList(List<Article> articleList) {
        ArticleList = articleList;
    }

    /**
     * This is an inner (non-static) class, so each instance needs an enclosing MoreZwhResult. It
     * has the same fields as the top-level ViewClass except IsTop.
     */
    public class ViewClass {
        private int Idx;
        private String Name;
        private int IndexValue;
        private int TypeValue;
        private String ImageUrl;
        private String OperationTime;

        public int getIdx() {
            return Idx;
        }

        public void setIdx(int idx) {
            Idx = idx;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getIndexValue() {
            return IndexValue;
        }

        public void setIndexValue(int indexValue) {
            IndexValue = indexValue;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            TypeValue = typeValue;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getOperationTime() {
            return OperationTime;
        }

        public void setOperationTime(String operationTime) {
            OperationTime = operationTime;
        }
    }
}
