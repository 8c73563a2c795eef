/*
 * Holds the government window's service groups, each pairing one service type with its links. The
 * reply carries Message and a list of groups, with no Code. A group is built either empty or from
 * a type and a link list.
 */
package com.dalteria.android.bean;

import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 政务窗口服务分组：每组为一个服务类型及其下的服务链接
 */
public class LinkSortResult {

    private String Message;
    /**
     * The field and the nested class are both named Data; in a type position the name refers to
     * the class, so List<Data> means a list of groups.
     */
    private List<Data> Data = new ArrayList<>();

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        Data = data;
    }

    public static class Data {
        /**
         * The field name matches its type name; Java resolves each by context, so the declaration
         * is valid.
         */
        private ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink = new ArrayList<>();

        /**
         * The no-argument constructor leaves the type null and the link list empty.
         */
        public Data() {
        }

        /**
         * Stores the given list itself, without copying, so later changes by the caller show up
         * here and a null argument leaves the links null.
         */
        public Data(ServiceArticleType serviceArticleType, List<ServiceLink> serviceLink) {
            ServiceArticleType = serviceArticleType;
            ServiceLink = serviceLink;
        }

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            ServiceArticleType = serviceArticleType;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ServiceLink> serviceLink) {
            ServiceLink = serviceLink;
        }
    }
}
