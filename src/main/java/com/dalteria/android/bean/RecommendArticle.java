/*
 * Holds one recommended article, both as a row of the RecommendArticle table through ORMLite and
 * as a Parcelable or Serializable value passed between components. Each annotated field maps to a
 * column. Detail has no DatabaseField, so it travels in parcels and Java serialization but is not
 * stored in the table. writeToParcel and the CREATOR's createFromParcel must list every field in
 * the same order with the same types, because a parcel is read back by position.
 */
package com.dalteria.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteria.android.bean.dao.RecommendArticleDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite creates the DAO for this table as a RecommendArticleDao.
 */
@DatabaseTable(daoClass = RecommendArticleDao.class,tableName = "RecommendArticle")
public class RecommendArticle implements Parcelable, Serializable {

	/**
	 * Kept constant so Java serialization accepts copies written earlier; changing it makes those
	 * copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With generatedId, the database assigns the id on create and ORMLite writes it back into this
	 * field; a new object holds 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private long Id;
	@DatabaseField
	private String Tag;
	@DatabaseField
	private String Title;
	@DatabaseField
	private String Description;
	@DatabaseField
	private String PostDateTime;
	@DatabaseField
	private String ImgSrc;
	@DatabaseField
	private String Url;
	@DatabaseField
	private int Type;
	@DatabaseField
	private int TypeValue;
	@DatabaseField
	private int IsShowSummary;
	@DatabaseField
	private int CommentCount;
	@DatabaseField
	private int ZambiaCount;
	@DatabaseField
	private int ShareCount;
	/**
	 * Without DatabaseField this value is never saved to or loaded from the table; it lives only
	 * in memory, parcels and serialized copies.
	 */
	private String Detail;
	@DatabaseField
	private String MediaUrl;
	@DatabaseField
	private String ImgSrcs;
	@DatabaseField
	private String ArticleKey1;
	@DatabaseField
	private String ArticleKey2;
	@DatabaseField
	private int ReadCount;
	@DatabaseField
	private String SourceUrl;
	@DatabaseField
	private int IsShowPostDateTime;
	@DatabaseField
	private int MediaType;
	@DatabaseField
	private String LiveStartTime;
	@DatabaseField
	private int LiveStatus;
	@DatabaseField
	private int ParNum;
	@DatabaseField
	private String ParentClassName;//转发的父栏目名称
	@DatabaseField
	private String LiveEndTime;
	@DatabaseField
	private int IsCollected;
	@DatabaseField
	private int IsPraised;   //0 未赞，1已赞
	/**
	 * The generated table gives this column a default of 1.
	 */
	@DatabaseField(defaultValue="1")
	private int ImageType;
	/**
	 * The column default of 0 matches the value of an int field that was never set.
	 */
	@DatabaseField(defaultValue="0")
	private int ImageCount;

	public String getArticleKey1() {
		return ArticleKey1;
	}

	public void setArticleKey1(String articleKey1) {
		ArticleKey1 = articleKey1;
	}


	public String getArticleKey2() {
		return ArticleKey2;
	}

	public void setArticleKey2(String articleKey2) {
		ArticleKey2 = articleKey2;
	}

	public int getReadCount() {
		return ReadCount;
	}

	public void setReadCount(int readCount) {
		ReadCount = readCount;
	}

	public String getSourceUrl() {
		return SourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}

	public String getMediaUrl() {
		return MediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		MediaUrl = mediaUrl;
	}

	public int getImageCount() {
		return ImageCount;
	}

	public void setImageCount(int imageCount) {
		ImageCount = imageCount;
	}

	public int getImageType() {
		return ImageType;
	}

	public void setImageType(int imageType) {
		ImageType = imageType;
	}

	public int getIsCollected() {
		return IsCollected;
	}

	public void setIsCollected(int isCollected) {
		IsCollected = isCollected;
	}

	public String getLiveStartTime() {
		return LiveStartTime;
	}

	public void setLiveStartTime(String liveStartTime) {
		LiveStartTime = liveStartTime;
	}

	public int getLiveStatus() {
		return LiveStatus;
	}

	public void setLiveStatus(int liveStatus) {
		LiveStatus = liveStatus;
	}

	public int getParNum() {
		return ParNum;
	}

	public void setParNum(int parNum) {
		ParNum = parNum;
	}

	public String getParentClassName() {
		return ParentClassName;
	}

	public void setParentClassName(String parentClassName) {
		ParentClassName = parentClassName;
	}

	public int getShareCount() {
		return ShareCount;
	}

	public int getIsShowPostDateTime() {
		return IsShowPostDateTime;
	}

	public void setIsShowPostDateTime(int isShowPostDateTime) {
		IsShowPostDateTime = isShowPostDateTime;
	}

	public int getIsShowSummary() {
		return IsShowSummary;
	}

	public void setIsShowSummary(int isShowSummary) {
		IsShowSummary = isShowSummary;
	}

	public String getPostDateTime() {
		return PostDateTime;
	}

	public void setPostDateTime(String postDateTime) {
		this.PostDateTime = postDateTime;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public String getImgSrcs() {
		return ImgSrcs;
	}

	public void setImgSrcs(String imgSrcs) {
		ImgSrcs = imgSrcs;
	}

	public void setShareCount(int shareCount) {
		ShareCount = shareCount;
	}

	public int getMediaType() {
		return MediaType;
	}

	public void setMediaType(int mediaType) {
		MediaType = mediaType;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getZambiaCount() {
		return ZambiaCount;
	}

	public void setZambiaCount(int zambiaCount) {
		ZambiaCount = zambiaCount;
	}

	public int getIsPraised() {
		return IsPraised;
	}

	public void setIsPraised(int isPraised) {
		IsPraised = isPraised;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getLiveEndTime() {
		return LiveEndTime;
	}

	public void setLiveEndTime(String liveEndTime) {
		LiveEndTime = liveEndTime;
	}

	public String getImgSrc() {
		return ImgSrc;
	}

	public void setImgSrc(String imgSrc) {
		ImgSrc = imgSrc;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format. createFromParcel reads the same 31 values in this exact
		// sequence, so adding, removing or moving a field means changing both places together, or
		// later values land in the wrong fields. Null strings survive the round trip, since
		// writeString records null and readString returns it.
		dest.writeLong(Id);
		dest.writeString(ParentClassName);
		dest.writeString(ArticleKey1);
		dest.writeString(ArticleKey2);
		dest.writeString(ImgSrc);
		dest.writeString(Title);
		dest.writeString(Detail);
		dest.writeString(PostDateTime);
		dest.writeString(Description);
		dest.writeInt(Type);
		dest.writeString(Url);
		dest.writeString(Tag);
		dest.writeString(ImgSrcs);
		dest.writeInt(TypeValue);
		dest.writeInt(MediaType);
		dest.writeString(MediaUrl);
		dest.writeInt(CommentCount);
		dest.writeInt(ZambiaCount);
		dest.writeInt(ShareCount);
		dest.writeInt(IsShowSummary);
		dest.writeString(LiveStartTime);
		dest.writeInt(LiveStatus);
		dest.writeInt(ParNum);
		dest.writeString(LiveEndTime);
		dest.writeInt(IsCollected);
		dest.writeInt(IsPraised);
		dest.writeInt(ImageType);
		dest.writeInt(ImageCount);
		dest.writeString(SourceUrl);
		dest.writeInt(ReadCount);
		dest.writeInt(IsShowPostDateTime);
	}

	/**
	 * Returns the same CREATOR instance that the static field holds.
	 */
	public static Parcelable.Creator<RecommendArticle> getCreator() {
		return CREATOR;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Android looks up this public static CREATOR by name when unparcelling, so its name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<RecommendArticle> CREATOR = new Parcelable.Creator<RecommendArticle>() {

		@Override
		public RecommendArticle[] newArray(int size) {
			// Used when an array of articles is unparcelled; the elements start as null.
			return new RecommendArticle[size];
		}

		@Override
		public RecommendArticle createFromParcel(Parcel source) {
			// Builds an empty article and fills it through the setters in write order. Id comes
			// back exactly as written and is not generated again.
			RecommendArticle infoList = new RecommendArticle();
			infoList.setId(source.readLong());
			infoList.setParentClassName(source.readString());
			infoList.setArticleKey1(source.readString());
			infoList.setArticleKey2(source.readString());
			infoList.setImgSrc(source.readString());
			infoList.setTitle(source.readString());
			infoList.setDetail(source.readString());
			infoList.setPostDateTime(source.readString());
			infoList.setDescription(source.readString());
			infoList.setType(source.readInt());
			infoList.setUrl(source.readString());
			infoList.setTag(source.readString());
			infoList.setImgSrcs(source.readString());
			infoList.setTypeValue(source.readInt());
			infoList.setMediaType(source.readInt());
			infoList.setMediaUrl(source.readString());
			infoList.setCommentCount(source.readInt());
			infoList.setZambiaCount(source.readInt());
			infoList.setShareCount(source.readInt());
			infoList.setIsShowSummary(source.readInt());
			infoList.setLiveStartTime(source.readString());
			infoList.setLiveStatus(source.readInt());
			infoList.setParNum(source.readInt());
			infoList.setLiveEndTime(source.readString());
			infoList.setIsCollected(source.readInt());
			infoList.setIsPraised(source.readInt());
			infoList.setImageType(source.readInt());
			infoList.setImageCount(source.readInt());
			infoList.setSourceUrl(source.readString());
			infoList.setReadCount(source.readInt());
			infoList.setIsShowPostDateTime(source.readInt());

			return infoList;
		}
	};

}
