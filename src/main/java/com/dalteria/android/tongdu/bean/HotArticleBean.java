/*
 * Holds a Code, a Message and a list of article entries. Each DataBean carries a long id, a title,
 * an image string, a link, a description and two raw int codes. Accessors only read or write
 * fields, with no validation or copying. Data stays null until set, and any string field is null
 * if it was never filled.
 */
package com.dalteria.android.tongdu.bean;

import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 同度号热门文章
 */
public class HotArticleBean {
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public static class DataBean {
        private long Id;
        private String Title;
        /**
         * TypeValue and MediaType are kept as raw ints, and no meaning for their values is defined
         * in this class.
         */
        private int TypeValue;
        private String ImgSrc;
        private String Url;
        private String Description;
        private int MediaType;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            this.Id = id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public int getTypeValue() {
            return TypeValue;
        }

        public void setTypeValue(int typeValue) {
            this.TypeValue = typeValue;
        }

        public String getImgSrc() {
            return ImgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.ImgSrc = imgSrc;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            this.Url = url;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            this.Description = description;
        }

        public int getMediaType() {
            return MediaType;
        }

        public void setMediaType(int mediaType) {
            this.MediaType = mediaType;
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

    /**
     * Returns the stored list itself rather than a copy, so the caller shares it with this object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        this.Data = data;
    }
}
