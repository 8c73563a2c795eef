/*
 * Holds a Code, a Message and a list of categories. Each ParentList pairs a ServiceArticleType id
 * and name with two local-only fields: a selection flag and a cache of that category's
 * RightSubscribeListBean.ChildList entries. The transient modifier keeps those two fields out of
 * any serialization that honours it. updateChildList refreshes the cache in place, so once the
 * cache exists, a reference taken from getChildList sees later updates unless setChildList swaps
 * the object.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 订阅号分类（左侧）
 */
public class LeftSubscribeListBean {
    private int Code;
    private String Message;
    private List<ParentList> Data;

    public static class ParentList {
        private ServiceArticleType ServiceArticleType;
        // 本地：是否选中
        private transient boolean Checked;
        // 本地：已加载的该分类下订阅号
        private transient List<RightSubscribeListBean.ChildList> ChildList;

        public static class ServiceArticleType {
            private long Id;
            private String Name;

            public long getId() {
                return Id;
            }

            public void setId(long id) {
                this.Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                this.Name = name;
            }
        }

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public void setServiceArticleType(ServiceArticleType serviceArticleType) {
            this.ServiceArticleType = serviceArticleType;
        }

        public boolean isChecked() {
            return Checked;
        }

        public boolean getChecked() {
            return Checked;
        }

        public void setChecked(boolean checked) {
            this.Checked = checked;
        }

        public List<RightSubscribeListBean.ChildList> getChildList() {
            return ChildList;
        }

        public void setChildList(List<RightSubscribeListBean.ChildList> childList) {
            this.ChildList = childList;
        }

        /**
         * 用新取回的订阅号替换已缓存的列表（保持同一个列表对象）
         */
        public void updateChildList(List<RightSubscribeListBean.ChildList> childList) {
            // Creating the list only when it is absent keeps one list object for the whole life of
            // the cache, so holders of the reference see later contents.
            if (ChildList == null) {
                ChildList = new java.util.ArrayList<>();
            }
            // Passing the cached list itself does nothing. Otherwise clear() would empty the
            // argument too, and addAll would then restore nothing.
            if (ChildList != childList) {
                // Example: a cache of [a, b] updated with [c] becomes [c] in the same object. A
                // list set earlier through setChildList is changed here, not replaced.
                ChildList.clear();
                // A null argument leaves the cache empty rather than null.
                if (childList != null) {
                    ChildList.addAll(childList);
                }
            }
        }
    }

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

    public List<ParentList> getData() {
        return Data;
    }

    public void setData(List<ParentList> data) {
        this.Data = data;
    }
}
