/*
 * Models a main-page response: head module entries, top articles, and two lists of News pairs
 * (NewsClassifyArticle and GovsClassifyArticle). Each News pair joins one Classify with one
 * Article. News, Classify and Heads are inner classes, so creating any of them needs an enclosing
 * YingtanMainResult. All lists are null until set and are stored and returned by reference.
 */
package com.dalteria.android.yintan.result;

import com.dalteria.android.bean.news.Article;

import java.util.List;

public class YingtanMainResult {

    private List<Heads> HeadModule;
    private List<Article> TopArticle;

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle) {
        TopArticle = topArticle;
    }

    private List<News> NewsClassifyArticle;
    private List<News> GovsClassifyArticle;

    public List<News> getNewsClassifyArticle() {
        return NewsClassifyArticle;
    }

    public void setNewsClassifyArticle(List<News> newsClassifyArticle) {
        NewsClassifyArticle = newsClassifyArticle;
    }

    public List<News> getGovsClassifyArticle() {
        return GovsClassifyArticle;
    }

    public void setGovsClassifyArticle(List<News> govsClassifyArticle) {
        GovsClassifyArticle = govsClassifyArticle;
    }

    public List<Heads> getHeadModule() {
        return HeadModule;
    }

    public void setHeadModule(List<Heads> headModule) {
        HeadModule = headModule;
    }


    public class News {
        /**
         * Both fields here are named like their types, and the type positions still resolve to the
         * classes. The qualified YingtanMainResult.Classify names the nested Classify explicitly.
         */
        private YingtanMainResult.Classify Classify;
        private Article Article;

        public YingtanMainResult.Classify getClassify() {
            return Classify;
        }

        public void setClassify(YingtanMainResult.Classify classify) {
            Classify = classify;
        }

        public Article getArticle() {
            return Article;
        }

        public void setArticle(Article article) {
            Article = article;
        }
    }

    public class Classify {

        private int Idx;
        private String Name;
        private int IndexValue;
        private int TypeValue;
        private String ImageUrl;
        private String OperationTime;
        /**
         * PIdx is a separate value from Idx. Its setter uses this. because the parameter shares
         * the field's name.
         */
        private int PIdx;

        public int getPIdx() {
            return PIdx;
        }

        public void setPIdx(int PIdx) {
            this.PIdx = PIdx;
        }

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


    /**
     * Heads carries only strings: a name, an image url and a protocol url, all null until set.
     */
    public class Heads {
        private String Name;
        private String ImageUrl;
        private String ProtocolUrl;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getProtocolUrl() {
            return ProtocolUrl;
        }

        public void setProtocolUrl(String protocolUrl) {
            ProtocolUrl = protocolUrl;
        }
    }
}
