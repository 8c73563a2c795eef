/*
 * Models a service-page response in four parts: a ServiceImage banner, one ClassifyOne group held
 * in ClassFiysHall, a list of Data groups and a list of top articles. Data is a static nested
 * class built through its two-argument constructor. ClassifyOne, ClassifyTow and ServiceImage are
 * inner classes, so each needs an enclosing YingtanServiceResult. ClassifyOne holds ClassifyTow
 * entries, and each of those can hold its own ServiceLink list, which nests the hall data three
 * levels deep.
 */
package com.dalteria.android.yintan.result;

import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;

import java.util.List;

public class YingtanServiceResult {

    private YingtanServiceResult.ServiceImage ServiceImage;
    /**
     * ClassFiysHall is typed ClassifyOne, so it holds a single group, not a list. Its accessors
     * keep the same spelling.
     */
    private YingtanServiceResult.ClassifyOne ClassFiysHall;
    private List<YingtanServiceResult.Data> Data;
    private List<Article> TopArticle;

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        Data = data;
    }

    public List<Article> getTopArticle() {
        return TopArticle;
    }

    public void setTopArticle(List<Article> topArticle) {
        TopArticle = topArticle;
    }

    public YingtanServiceResult.ClassifyOne getClassFiysHall() {
        return ClassFiysHall;
    }

    public void setClassFiysHall(YingtanServiceResult.ClassifyOne classFiysHall) {
        ClassFiysHall = classFiysHall;
    }

    public YingtanServiceResult.ServiceImage getServiceImage() {
        return ServiceImage;
    }

    public void setServiceImage(YingtanServiceResult.ServiceImage serviceImage) {
        ServiceImage = serviceImage;
    }

    /**
     * Data is static, unlike the other nested types, so it can be built with no enclosing result.
     * Its only declared constructor takes both values, so there is no no-argument constructor.
     */
    public static class Data {
        private ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink;

        /**
         * Stores both arguments as given. Either may be null, and the list is kept by reference
         * rather than copied.
         */
        public Data(ServiceArticleType serviceArticleType, List<com.dalteria.android.bean.news.ServiceLink> serviceLink) {
            ServiceArticleType = serviceArticleType;
            ServiceLink = serviceLink;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ServiceLink> serviceLink) {
            ServiceLink = serviceLink;
        }

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            ServiceArticleType = serviceArticleType;
        }
    }

    public class ClassifyOne {
        private ServiceArticleType ServiceArticleType;

        /**
         * This field is named ServiceLink like the one in Data, but its elements are ClassifyTow,
         * not ServiceLink.
         */
        private List<ClassifyTow> ServiceLink;

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            ServiceArticleType = serviceArticleType;
        }

        public List<ClassifyTow> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ClassifyTow> serviceLink) {
            ServiceLink = serviceLink;
        }
    }

    public class ClassifyTow {

        private int Id;
        private String ImageFile;
        private String Url;
        private String Detail;
        private int SortIndex;
        /**
         * IsUrl is read through isUrl and written through setUrl(boolean), which overloads
         * setUrl(String) for Url. The argument type decides which field changes: setUrl(true) sets
         * IsUrl, and setUrl("x") sets Url.
         */
        private boolean IsUrl;
        private int NewPidx;
        /**
         * This list is null until setServiceLinklist runs and is returned by reference, so callers
         * must check it before iterating.
         */
        private List<ServiceLink> ServiceLinklist;

        public List<ServiceLink> getServiceLinklist() {
            return ServiceLinklist;
        }

        public void setServiceLinklist(List<ServiceLink> serviceLinklist) {
            ServiceLinklist = serviceLinklist;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getImageFile() {
            return ImageFile;
        }

        public void setImageFile(String imageFile) {
            ImageFile = imageFile;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public int getSortIndex() {
            return SortIndex;
        }

        public void setSortIndex(int sortIndex) {
            SortIndex = sortIndex;
        }

        public boolean isUrl() {
            return IsUrl;
        }

        public void setUrl(boolean url) {
            IsUrl = url;
        }

        public int getNewPidx() {
            return NewPidx;
        }

        public void setNewPidx(int newPidx) {
            NewPidx = newPidx;
        }
    }

    public  class ServiceImage {

        /**
         * IsShow is an int, not a boolean, so callers compare it against a number rather than
         * testing it directly.
         */
        private int IsShow;
        private String ImageUrl;
        private String HttpUrl;

        public int getIsShow() {
            return IsShow;
        }

        public void setIsShow(int isShow) {
            IsShow = isShow;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getHttpUrl() {
            return HttpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            HttpUrl = httpUrl;
        }
    }
}
