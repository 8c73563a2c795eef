/*
 * Common part of the older responses: an Info block holding a state code and a description, both
 * readable and writable through plain accessors, and serialisable with fixed version ids.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import java.io.Serializable;

/**
 * 旧接口返回的公共部分：Info.State 0 成功，1 失败（Description 为提示），2 登录过期。
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so callers reading getInfo().getState() must have a response that carried
     * Info.
     */
    private Info Info;

    public Info getInfo() {
        return Info;
    }

    public void setInfo(Info info) {
        this.Info = info;
    }

    /**
     * XStreamAlias gives this nested class the XML element name Info.
     */
    @XStreamAlias("Info") public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        private String Description;
        private int State;

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            this.State = state;
        }
    }
}
