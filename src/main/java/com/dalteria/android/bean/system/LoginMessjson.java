/*
 * Carries site settings in two places at once. The setting fields sit on the class itself, and
 * also, through the generic parent, in a Data payload whose type is a subclass of this class.
 * Callers can read settings from the top level or from getData(), whichever the response filled.
 * Most flags are ints rather than booleans, so they read as 0 when absent. VerList entries
 * describe the app versions offered for each platform.
 */
package com.dalteria.android.bean.system;

import com.dalteria.android.bean.BaseDataResult;
import java.io.Serializable;
import java.util.List;

/**
 * 站点设置（/api/Newspaper/GetNewspaperGroup）：新接口放在 BaseBean 的 Data 里，旧接口直接返回 {Code, Message, Data:{...}}，
 * 所以本类同时带有设置字段和 Code/Data；Data 与本类同构（VerList 为继承的成员类）。
 */
public class LoginMessjson extends BaseDataResult<LoginMessjson.Data> {

    private static final long serialVersionUID = 1L;

    /**
     * The Is-prefixed fields are ints, not booleans, and each stores whatever number the response
     * gives, unchanged.
     */
    private int IsLoginFirst;
    private String ThemeColor;
    private int IsOpenWechatLogin;
    private int IsSendRegistSMS;
    private int IsShowSource;
    private int IsShowReadCount;
    private int IsShowSummary;
    private int IsShowPostDateTime;
    private String DefaultCode;
    private String Announce;
    /**
     * The field name VerList equals the nested type's name; wherever a type is expected, VerList
     * means the nested class.
     */
    private List<VerList> VerList;

    public int getIsLoginFirst() {
        return IsLoginFirst;
    }

    public void setIsLoginFirst(int isLoginFirst) {
        this.IsLoginFirst = isLoginFirst;
    }

    public String getThemeColor() {
        return ThemeColor;
    }

    public void setThemeColor(String themeColor) {
        this.ThemeColor = themeColor;
    }

    public int getIsOpenWechatLogin() {
        return IsOpenWechatLogin;
    }

    public void setIsOpenWechatLogin(int isOpenWechatLogin) {
        this.IsOpenWechatLogin = isOpenWechatLogin;
    }

    public int getIsSendRegistSMS() {
        return IsSendRegistSMS;
    }

    public void setIsSendRegistSMS(int isSendRegistSMS) {
        this.IsSendRegistSMS = isSendRegistSMS;
    }

    public int getIsShowSource() {
        return IsShowSource;
    }

    public void setIsShowSource(int isShowSource) {
        this.IsShowSource = isShowSource;
    }

    public int getIsShowReadCount() {
        return IsShowReadCount;
    }

    public void setIsShowReadCount(int isShowReadCount) {
        this.IsShowReadCount = isShowReadCount;
    }

    public int getIsShowSummary() {
        return IsShowSummary;
    }

    public void setIsShowSummary(int isShowSummary) {
        this.IsShowSummary = isShowSummary;
    }

    public int getIsShowPostDateTime() {
        return IsShowPostDateTime;
    }

    public void setIsShowPostDateTime(int isShowPostDateTime) {
        this.IsShowPostDateTime = isShowPostDateTime;
    }

    public String getDefaultCode() {
        return DefaultCode;
    }

    public void setDefaultCode(String defaultCode) {
        this.DefaultCode = defaultCode;
    }

    public String getAnnounce() {
        return Announce;
    }

    public void setAnnounce(String announce) {
        this.Announce = announce;
    }

    public List<VerList> getVerList() {
        return VerList;
    }

    public void setVerList(List<VerList> verList) {
        this.VerList = verList;
    }

    /**
     * Data adds no fields. It is a LoginMessjson under another name, so the same getters work on
     * getData() as on the outer object.
     */
    public static class Data extends LoginMessjson {

        private static final long serialVersionUID = 1L;
    }

    public static class VerList implements Serializable {

        private static final long serialVersionUID = 1L;

        private int TypeId; // 2 = Android
        /**
         * Ver is a string, so comparing versions needs parsing: in string order "1.10" sorts
         * before "1.9".
         */
        private String Ver;
        private String Url;
        private String Info;

        public int getTypeId() {
            return TypeId;
        }

        public void setTypeId(int typeId) {
            this.TypeId = typeId;
        }

        public String getVer() {
            return Ver;
        }

        public void setVer(String ver) {
            this.Ver = ver;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String info) {
            this.Info = info;
        }
    }
}
