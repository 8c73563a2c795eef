/*
 * Models the user-info response. The generic parent carries the envelope and a Data payload of
 * profile fields, while Integral sits at the top level beside it. Data holds account, contact,
 * binding and sharing fields, plus an Expand object with the points total and sign-in state.
 * LoginJsonResult extends this class, so any field added here also appears in login and
 * registration results. All members are plain holders; nothing is validated or derived.
 */
package com.dalteria.android.bean.user;

import com.dalteria.android.bean.BaseBean;
import java.io.Serializable;

/**
 * /api/User/GetUserinfoByToken：{"Code":0,"Message":"","Token":"...","Integral":0,"Data":{用户资料,"Expand":{"IntegralCount":0,"IsSignIn":0}}}
 */
public class GetUserInfoResult extends BaseBean<GetUserInfoResult.Data> {

    private static final long serialVersionUID = 1L;

    /**
     * Integral lives on the outer object, not in Data, so read it from the result itself rather
     * than from getData().
     */
    private int Integral; // 本次获得的积分（每日登录）

    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int integral) {
        this.Integral = integral;
    }

    /**
     * Data and Expand implement Serializable with fixed ids, so a whole profile can be serialized.
     * Every field here is a primitive, a String, or the Serializable Expand.
     */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * ID is a long, the same type as UserId in ViewClasssBean.
         */
        private long ID;
        private String User_Name;
        private String User_Password;
        private String User_Email;
        private String User_RealName;
        private String MobilePhone;
        private String Phone;
        /**
         * Sex is a boolean, so only two values exist and an absent value reads as false; which
         * value means which is not set down here.
         */
        private boolean Sex;
        private String Image;
        private String InviteCode;
        /**
         * IsBindQQ, IsBindWeChat and IsBindWeiBo are ints, not booleans, and each is stored as
         * received.
         */
        private int IsBindQQ;
        private int IsBindWeChat;
        private int IsBindWeiBo;
        /**
         * IsTemp is likewise an int, stored as received.
         */
        private int IsTemp;
        /**
         * Data has its own Token field, and getToken on Data reads only this one.
         */
        private String Token;
        private String ShareUrl;
        private String ShareTitle;
        private String ShareDescription;
        /**
         * Expand may be null when the response has no Expand object, so check it before reading
         * IntegralCount or IsSignIn.
         */
        private Expand Expand;

        public long getID() {
            return ID;
        }

        public void setID(long iD) {
            this.ID = iD;
        }

        /**
         * Accessor names keep the underscore of fields such as User_Name.
         */
        public String getUser_Name() {
            return User_Name;
        }

        public void setUser_Name(String user_Name) {
            this.User_Name = user_Name;
        }

        public String getUser_Password() {
            return User_Password;
        }

        public void setUser_Password(String user_Password) {
            this.User_Password = user_Password;
        }

        public String getUser_Email() {
            return User_Email;
        }

        public void setUser_Email(String user_Email) {
            this.User_Email = user_Email;
        }

        public String getUser_RealName() {
            return User_RealName;
        }

        public void setUser_RealName(String user_RealName) {
            this.User_RealName = user_RealName;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.MobilePhone = mobilePhone;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            this.Phone = phone;
        }

        public boolean getSex() {
            return Sex;
        }

        public void setSex(boolean sex) {
            this.Sex = sex;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            this.Image = image;
        }

        public String getInviteCode() {
            return InviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.InviteCode = inviteCode;
        }

        public int getIsBindQQ() {
            return IsBindQQ;
        }

        public void setIsBindQQ(int isBindQQ) {
            this.IsBindQQ = isBindQQ;
        }

        public int getIsBindWeChat() {
            return IsBindWeChat;
        }

        public void setIsBindWeChat(int isBindWeChat) {
            this.IsBindWeChat = isBindWeChat;
        }

        public int getIsBindWeiBo() {
            return IsBindWeiBo;
        }

        public void setIsBindWeiBo(int isBindWeiBo) {
            this.IsBindWeiBo = isBindWeiBo;
        }

        public int getIsTemp() {
            return IsTemp;
        }

        public void setIsTemp(int isTemp) {
            this.IsTemp = isTemp;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String token) {
            this.Token = token;
        }

        public String getShareUrl() {
            return ShareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.ShareUrl = shareUrl;
        }

        public String getShareTitle() {
            return ShareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.ShareTitle = shareTitle;
        }

        public String getShareDescription() {
            return ShareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.ShareDescription = shareDescription;
        }

        public Expand getExpand() {
            return Expand;
        }

        public void setExpand(Expand expand) {
            this.Expand = expand;
        }

        /**
         * Expand holds the points total and the sign-in state; both are ints that read as 0 when
         * absent.
         */
        public static class Expand implements Serializable {

            private static final long serialVersionUID = 1L;

            private int IntegralCount;
            private int IsSignIn;

            public int getIntegralCount() {
                return IntegralCount;
            }

            public void setIntegralCount(int integralCount) {
                this.IntegralCount = integralCount;
            }

            public int getIsSignIn() {
                return IsSignIn;
            }

            public void setIsSignIn(int isSignIn) {
                this.IsSignIn = isSignIn;
            }
        }
    }
}
