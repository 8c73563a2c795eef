/*
 * Builds a registration payload: a name, an introduction, a logo string and an int Type. It also
 * holds two nested certification objects, one for an organisation with a licence file and one for
 * a person with front and back photos. Callers fill it through setters. Nothing here links Type to
 * which nested object is set, so both, one or neither may be present. Every field is a plain
 * String or int with no validation, and unset strings stay null.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 同度号入驻注册资料（以 JSON 提交）
 */
public class TDRegisterBean {
    private String Name;
    private String Introduction;
    private String Logo;
    // 1 个人 2 企业
    private int Type;
    /**
     * Both nested objects start null and stay null until their setters run.
     */
    private EnterpriseCertificationInfoBean EnterpriseCertificationInfo;
    private PersonalCertificationInfoBean PersonalCertificationInfo;

    /**
     * Organisation details: a name, a contact person, a mobile number and a licence file string,
     * none of them checked.
     */
    public static class EnterpriseCertificationInfoBean {
        private String Name;
        private String Linkman;
        private String Mobile;
        /**
         * LicenseFile holds whatever string the caller supplies; this class neither opens nor
         * checks the file.
         */
        private String LicenseFile;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getLinkman() {
            return Linkman;
        }

        public void setLinkman(String linkman) {
            this.Linkman = linkman;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            this.Mobile = mobile;
        }

        public String getLicenseFile() {
            return LicenseFile;
        }

        public void setLicenseFile(String licenseFile) {
            this.LicenseFile = licenseFile;
        }
    }

    /**
     * Person details: a contact, a mobile number and two photo strings. Unlike the organisation
     * object it has no Name field, so the top-level Name is the only name it carries.
     */
    public static class PersonalCertificationInfoBean {
        private String Linkman;
        private String Mobile;
        private String PhotoFront;
        private String PhotoBack;

        public String getLinkman() {
            return Linkman;
        }

        public void setLinkman(String linkman) {
            this.Linkman = linkman;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            this.Mobile = mobile;
        }

        public String getPhotoFront() {
            return PhotoFront;
        }

        public void setPhotoFront(String photoFront) {
            this.PhotoFront = photoFront;
        }

        public String getPhotoBack() {
            return PhotoBack;
        }

        public void setPhotoBack(String photoBack) {
            this.PhotoBack = photoBack;
        }
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        this.Introduction = introduction;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        this.Logo = logo;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public EnterpriseCertificationInfoBean getEnterpriseCertificationInfo() {
        return EnterpriseCertificationInfo;
    }

    public void setEnterpriseCertificationInfo(EnterpriseCertificationInfoBean enterpriseCertificationInfo) {
        this.EnterpriseCertificationInfo = enterpriseCertificationInfo;
    }

    public PersonalCertificationInfoBean getPersonalCertificationInfo() {
        return PersonalCertificationInfo;
    }

    public void setPersonalCertificationInfo(PersonalCertificationInfoBean personalCertificationInfo) {
        this.PersonalCertificationInfo = personalCertificationInfo;
    }
}
