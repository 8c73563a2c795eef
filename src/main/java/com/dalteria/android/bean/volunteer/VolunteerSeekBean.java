/*
 * Models a page of help requests. DataBeanX is a PageData whose entries are the nested DataBean,
 * giving the paging counts plus a list of requests. GetSeekDetailBean.DataBean extends this entry
 * type, so fields added here also appear in the detail bean.
 */
package com.dalteria.android.bean.volunteer;

import com.dalteria.android.bean.interaction.DataResult;

/** 我的求助列表 */
public class VolunteerSeekBean extends DataResult<VolunteerSeekBean.DataBeanX> {
    /**
     * DataBeanX adds no fields; it nests the entry type and fixes PageData's type argument to it.
     */
    public static class DataBeanX extends PageData<DataBeanX.DataBean> {
        /**
         * The contact fields Name, Phone and Address are plain strings, and Status and
         * CreateDateTime are kept as received, without parsing.
         */
        public static class DataBean {
            private int Idx;
            private String Content;
            private String Status;
            private String CreateDateTime;
            private String Name;
            private String Phone;
            private String Address;

            public int getIdx() {
                return Idx;
            }

            public void setIdx(int idx) {
                this.Idx = idx;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                this.Content = content;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                this.Status = status;
            }

            public String getCreateDateTime() {
                return CreateDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.CreateDateTime = createDateTime;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                this.Name = name;
            }

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String phone) {
                this.Phone = phone;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                this.Address = address;
            }
        }
    }
}
