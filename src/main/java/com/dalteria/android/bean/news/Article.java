/*
 * Article entity that serves both as the server's article JSON shape and as an ORMLite row in
 * table Article, with ArticleDao as its DAO. Every field except Detail carries @DatabaseField, so
 * Detail lives only in memory and in Java serialization. The class has no logic beyond getters and
 * setters. It relies on the implicit no-argument constructor, which ORMLite needs to build rows;
 * adding a constructor with arguments removes that constructor unless a no-argument one is also
 * written.
 */
package com.dalteria.android.bean.news;

import com.dalteria.android.bean.dao.ArticleDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 新闻（文章）实体，表名 Article。服务器 JSON 的键与字段同名（Id、Title、ImgSrc ...），
 * 本地缓存时 ClassifyId / ClassifyType / IsTopStories / SortIndex 记录它属于哪个栏目及排序。
 */
@DatabaseTable(daoClass = ArticleDao.class, tableName = "Article")
public class Article implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized Article objects readable after fields are
     * added; changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id = true makes Id the primary key, supplied by the server rather than generated. Two rows
     * can't share an Id, so an article listed under two columns occupies one row, and ClassifyId
     * and SortIndex hold just one set of values.
     */
    @DatabaseField(id = true)
    private long Id; // 文章ID
    /**
     * ORMLite names each column after its field when no columnName is given, so renaming a field
     * here renames its column and existing tables no longer match.
     */
    @DatabaseField
    private String Title;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String Tag;
    @DatabaseField
    private String ImgSrc;
    @DatabaseField
    private String ImgSrcs; // 多图，逗号分隔
    @DatabaseField
    private String Url;
    /**
     * Dates and times are plain Strings, so ordering them as text works only if every value uses
     * the same fixed-width format.
     */
    @DatabaseField
    private String PostDateTime;
    /**
     * Type, TypeValue and MediaType are int codes whose meanings this class doesn't fix; all read
     * 0 when unset.
     */
    @DatabaseField
    private int Type;
    @DatabaseField
    private int TypeValue;
    @DatabaseField
    private int MediaType;
    @DatabaseField
    private String MediaUrl;
    @DatabaseField
    private int IsShowSummary;
    @DatabaseField
    private int IsShowPostDateTime;
    @DatabaseField
    private int CommentCount;
    /**
     * Counters are stored copies: a setter changes only this object, and the row keeps the old
     * number until the object is written back through the DAO.
     */
    @DatabaseField
    private int ZambiaCount;
    @DatabaseField
    private int ShareCount;
    @DatabaseField
    private int ReadCount;
    @DatabaseField
    private String SourceUrl;
    @DatabaseField
    private String Source;
    @DatabaseField
    private String ArticleKey1;
    @DatabaseField
    private String ArticleKey2;
    /**
     * Live start and end are also text; LiveStatus is a separate int, and nothing here keeps it
     * consistent with the times.
     */
    @DatabaseField
    private String LiveStartTime;
    @DatabaseField
    private String LiveEndTime;
    @DatabaseField
    private int LiveStatus;
    @DatabaseField
    private int ParNum;
    @DatabaseField
    private String ParentClassName; // 转发的父栏目名称
    /**
     * These are int flags rather than booleans, and each starts at 0 on a new object.
     */
    @DatabaseField
    private int IsCollected;
    @DatabaseField
    private int IsPraised; // 0 未赞，1 已赞
    @DatabaseField
    private int ImageType;
    /**
     * Stored separately from ImgSrcs and never computed from it here, so the two can disagree; for
     * example, ImageCount can be 3 while ImgSrcs lists only two addresses.
     */
    @DatabaseField
    private int ImageCount;
    private String Detail;
    @DatabaseField
    private long ClassifyId; // 所属栏目
    @DatabaseField
    private int ClassifyType;
    @DatabaseField
    private int IsTopStories; // 1 置顶
    @DatabaseField
    private int IsReaded;
    /**
     * A long ordering key stored with the row; the class does no sorting itself, so the order
     * depends on the query that reads it.
     */
    @DatabaseField
    private long SortIndex;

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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        this.Tag = tag;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.ImgSrc = imgSrc;
    }

    public String getImgSrcs() {
        return ImgSrcs;
    }

    public void setImgSrcs(String imgSrcs) {
        this.ImgSrcs = imgSrcs;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getPostDateTime() {
        return PostDateTime;
    }

    public void setPostDateTime(String postDateTime) {
        this.PostDateTime = postDateTime;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        this.TypeValue = typeValue;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        this.MediaType = mediaType;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.MediaUrl = mediaUrl;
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

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        this.CommentCount = commentCount;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public void setZambiaCount(int zambiaCount) {
        this.ZambiaCount = zambiaCount;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int shareCount) {
        this.ShareCount = shareCount;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        this.ReadCount = readCount;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.SourceUrl = sourceUrl;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        this.Source = source;
    }

    public String getArticleKey1() {
        return ArticleKey1;
    }

    public void setArticleKey1(String articleKey1) {
        this.ArticleKey1 = articleKey1;
    }

    public String getArticleKey2() {
        return ArticleKey2;
    }

    public void setArticleKey2(String articleKey2) {
        this.ArticleKey2 = articleKey2;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.LiveStartTime = liveStartTime;
    }

    public String getLiveEndTime() {
        return LiveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.LiveEndTime = liveEndTime;
    }

    public int getLiveStatus() {
        return LiveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.LiveStatus = liveStatus;
    }

    public int getParNum() {
        return ParNum;
    }

    public void setParNum(int parNum) {
        this.ParNum = parNum;
    }

    public String getParentClassName() {
        return ParentClassName;
    }

    public void setParentClassName(String parentClassName) {
        this.ParentClassName = parentClassName;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    public void setIsCollected(int isCollected) {
        this.IsCollected = isCollected;
    }

    public int getIsPraised() {
        return IsPraised;
    }

    public void setIsPraised(int isPraised) {
        this.IsPraised = isPraised;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        this.ImageType = imageType;
    }

    public int getImageCount() {
        return ImageCount;
    }

    public void setImageCount(int imageCount) {
        this.ImageCount = imageCount;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        this.Detail = detail;
    }

    public long getClassifyId() {
        return ClassifyId;
    }

    public void setClassifyId(long classifyId) {
        this.ClassifyId = classifyId;
    }

    public int getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(int classifyType) {
        this.ClassifyType = classifyType;
    }

    public int getIsTopStories() {
        return IsTopStories;
    }

    public void setIsTopStories(int isTopStories) {
        this.IsTopStories = isTopStories;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int isReaded) {
        this.IsReaded = isReaded;
    }

    public long getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(long sortIndex) {
        this.SortIndex = sortIndex;
    }
}
