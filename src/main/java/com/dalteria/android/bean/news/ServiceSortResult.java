/*
 * Response wrapper whose data payload is a list of service categories. Each category pairs one
 * ServiceArticleType with the ServiceLink entries filed under it. The constructor seeds the
 * payload with an empty list, so a new instance starts with a list rather than null.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.BaseDataResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务分类及其链接：{"Data":[{"ServiceArticleType":{...},"ServiceLink":[{...}]}]}
 */
public class ServiceSortResult extends BaseDataResult<List<ServiceSortResult.Data>> {

    private static final long serialVersionUID = 1L;

    public ServiceSortResult() {
        setData(new ArrayList<Data>());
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
        /**
         * Starts as an empty list and the no-argument constructor keeps it. The two-argument
         * constructor and setServiceLink replace it with whatever is passed, including null.
         */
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
