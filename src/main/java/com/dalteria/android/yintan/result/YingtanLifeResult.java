/*
 * Models a response with three strings (Message, Token and Code) plus one Data payload. That
 * payload groups two LifeClassify lists and a list of Model postings. Serializing the outer object
 * writes its Data and, through it, every LifeClassify and Model in those lists. All lists are
 * stored and returned by reference and are null until set.
 */
package com.dalteria.android.yintan.result;

import java.io.Serializable;
import java.util.List;

/**
 * 生活平台
 */
public class YingtanLifeResult implements Serializable {

    private String Message;
    /**
     * The field and its type are both named Data. In a type position the name still resolves to
     * the nested class, so the accessors below use that class.
     */
    private Data Data;
    private String Token;
    /**
     * Code is kept as a String, not a number, so any check against a status value must compare
     * strings.
     */
    private String Code;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
    /**
     * Non-static, so creating one needs an enclosing YingtanLifeResult. Like Model, it declares
     * Serializable.
     */
    public class Data implements Serializable {
        /**
         * These three lists have no access modifier. Code in this package can read or replace them
         * directly, bypassing the setters.
         */
        List<LifeClassify> AllCList;
        List<LifeClassify> HotCList;
        List<Model> LifePepsiList;

        public List<LifeClassify> getAllCList() {
            return AllCList;
        }

        public void setAllCList(List<LifeClassify> allCList) {
            AllCList = allCList;
        }

        public List<LifeClassify> getHotCList() {
            return HotCList;
        }

        public void setHotCList(List<LifeClassify> hotCList) {
            HotCList = hotCList;
        }

        public List<Model> getLifePepsiList() {
            return LifePepsiList;
        }

        public void setLifePepsiList(List<Model> lifePepsiList) {
            LifePepsiList = lifePepsiList;
        }
    }

    /**
     * Model is an inner class like Data, so each instance holds a hidden reference to its
     * YingtanLifeResult. Serializing a Model on its own therefore also writes that enclosing
     * result and everything it holds.
     */
    public class Model implements Serializable {

        private int Idx;
        private String Title;
        private String Detail;
        private String Image;
        private String Address;
        /**
         * GPS is a string kept alongside the separate GPS_X and GPS_Y doubles. The setters write
         * each one independently, so neither form is derived from the other.
         */
        private String GPS;
        private double GPS_X;
        private double GPS_Y;
        private String Phone;
        private String PostDate;
        private int ClassifyIdx;
        private String ClassifyName;
        private int InfoStatus;
        private String InfoStatusText;
        /**
         * Each status comes as a number paired with a display text: InfoStatus with
         * InfoStatusText, IsPut with IsPutText, and IsChecked with IsCheckedText. Each half is set
         * on its own, so nothing here keeps a pair in step.
         */
        private int IsPut;
        private String IsPutText;
        private int IsChecked;
        private String IsCheckedText;
        /**
         * ReadCount is a String, so any arithmetic or numeric comparison on it needs parsing
         * first.
         */
        private String ReadCount;

        private String Url;

        public String getIsComment() {
            return IsComment;
        }

        public void setIsComment(String isComment) {
            IsComment = isComment;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        /**
         * IsComment is a String here, as in LifeClassify. Declaring it after its accessors has no
         * effect on them.
         */
        private String IsComment;
        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }


        public int getIdx() {
            return Idx;
        }

        /**
         * The parameter is named like the field, so this. is required. A bare Idx = Idx would
         * assign the parameter to itself and leave the field at 0.
         */
        public void setIdx(int Idx) {
            this.Idx = Idx;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getGPS() {
            return GPS;
        }

        public void setGPS(String GPS) {
            this.GPS = GPS;
        }

        public double getGPS_X() {
            return GPS_X;
        }

        public void setGPS_X(double GPS_X) {
            this.GPS_X = GPS_X;
        }

        public double getGPS_Y() {
            return GPS_Y;
        }

        public void setGPS_Y(double GPS_Y) {
            this.GPS_Y = GPS_Y;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getPostDate() {
            return PostDate;
        }

        public void setPostDate(String PostDate) {
            this.PostDate = PostDate;
        }

        public int getClassifyIdx() {
            return ClassifyIdx;
        }

        public void setClassifyIdx(int ClassifyIdx) {
            this.ClassifyIdx = ClassifyIdx;
        }

        public String getClassifyName() {
            return ClassifyName;
        }

        public void setClassifyName(String ClassifyName) {
            this.ClassifyName = ClassifyName;
        }

        public int getInfoStatus() {
            return InfoStatus;
        }

        public void setInfoStatus(int InfoStatus) {
            this.InfoStatus = InfoStatus;
        }

        public String getInfoStatusText() {
            return InfoStatusText;
        }

        public void setInfoStatusText(String InfoStatusText) {
            this.InfoStatusText = InfoStatusText;
        }

        public int getIsPut() {
            return IsPut;
        }

        public void setIsPut(int IsPut) {
            this.IsPut = IsPut;
        }

        public String getIsPutText() {
            return IsPutText;
        }

        public void setIsPutText(String IsPutText) {
            this.IsPutText = IsPutText;
        }

        public int getIsChecked() {
            return IsChecked;
        }

        public void setIsChecked(int IsChecked) {
            this.IsChecked = IsChecked;
        }

        public String getIsCheckedText() {
            return IsCheckedText;
        }

        public void setIsCheckedText(String IsCheckedText) {
            this.IsCheckedText = IsCheckedText;
        }

        public String getReadCount() {
            return ReadCount;
        }

        public void setReadCount(String ReadCount) {
            this.ReadCount = ReadCount;
        }
    }

}
