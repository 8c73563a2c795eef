/*
 * Holds the common fields of a news item, all as strings, each mapped to a database column through
 * ORMLite annotations with the string Id as the primary key. It is Serializable so instances can
 * be written with Java serialization.
 */
package com.dalteria.android.data;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * 新闻内容的公共字段（NewsContent 与 DisposeNewsContent 共用），Id 为主键。
 */
public class BaseNewsContent implements Serializable {

    /**
     * A fixed version id keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id = true makes Id the primary key, so two items with the same Id map to one row.
     */
    @DatabaseField(id = true)
    private String Id;
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Content;
    @DatabaseField
    private String Author;
    @DatabaseField
    private String Source;
    /**
     * The publish time is kept as raw text, not a date type, so no parsing or time zone handling
     * happens here.
     */
    @DatabaseField
    private String PublishDateTime;
    @DatabaseField
    private String HtmlContentUrl;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        this.Author = author;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public String getPublishDateTime() {
        return PublishDateTime;
    }

    public void setPublishDateTime(String publishDateTime) {
        this.PublishDateTime = publishDateTime;
    }

    public String getHtmlContentUrl() {
        return HtmlContentUrl;
    }

    public void setHtmlContentUrl(String htmlContentUrl) {
        this.HtmlContentUrl = htmlContentUrl;
    }
}
