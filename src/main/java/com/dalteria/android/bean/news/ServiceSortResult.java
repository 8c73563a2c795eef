package com.dalteria.android.bean.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类及其链接：{"Data":[{"ServiceArticleType":{...},"ServiceLink":[{...}]}]}
 */
public class ServiceSortResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private String Message;
    private List<Data> Data = new ArrayList<Data>();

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

    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> data) {
        this.Data = data;
    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public Data() {
        }

        public Data(ServiceArticleType serviceArticleType, List<ServiceLink> serviceLink) {
            this.ServiceArticleType = serviceArticleType;
            this.ServiceLink = serviceLink;
        }

        private ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink = new ArrayList<ServiceLink>();

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            this.ServiceArticleType = serviceArticleType;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        public void setServiceLink(List<ServiceLink> serviceLink) {
            this.ServiceLink = serviceLink;
        }
    }
}
