/*
 * Holds one news list entry that is stored as a row of the News table through ORMLite, mapped from
 * XML elements named TSNews through XStream, and handed between Android components either as a
 * Parcelable or by Java serialization. Most members are plain getter and setter pairs over the
 * thirteen fields. The only logic is the pair writeToParcel and CREATOR.createFromParcel. They
 * must write and read the fields in exactly the same order and with the same types, because a
 * Parcel carries no field names.
 */
package com.dalteria.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteria.android.bean.dao.NewsDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 新闻实体类，表明：News
 * @说明 （新闻实体类，对应新闻列表实体）
 */
@DatabaseTable(daoClass = NewsDao.class,tableName = "News")
@XStreamAlias("TSNews")
public class News implements Parcelable,Serializable{

	/**
	 * Fixed serialization version: changing it makes objects serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -9201783462847934887L;

	/**素材的默认图片*/
	@DatabaseField
	private String DefaultImageUrl;
	
	/**摘要*/
	@DatabaseField
	private String Description;
	
	/**新闻显示类型*/
	@DatabaseField
	private int NewsShowType; 
	
	/**焦点图片URL*/
	@DatabaseField
	private String FocusImageUrl;
	 
	/**新闻内容的HTML页面地址 **/
	@DatabaseField
	private String HtmlContentUrl; 
	
	/**新闻ID*/
	@DatabaseField(id=true)
	private String Id; 
	
	/**新闻的发布时间**/
	@DatabaseField
	private String IssueDateTime;
	
	/**最后更新日期**/
	@DatabaseField
	private String LastUpdateTime; 
	
	/**新闻标题**/
	@DatabaseField
	private String Title;
	
	/**标题图片URL**/
	@DatabaseField
	private String TitleImageUrl;
	
	/**排列顺序*/
	@DatabaseField
	private long OrderNo;
	
	/**新闻类型*/
	@DatabaseField 
	private int NewsType;
	
	/**是否已经读取*/
	@DatabaseField
	private int IsReaded;
	
	public String getDefaultImageUrl() {
		return DefaultImageUrl;
	}

	public void setDefaultImageUrl(String defaultImageUrl) {
		DefaultImageUrl = defaultImageUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getNewsShowType() {
		return NewsShowType;
	}

	public void setNewsShowType(int newsShowType) {
		NewsShowType = newsShowType;
	}

	public String getFocusImageUrl() {
		return FocusImageUrl;
	}

	public void setFocusImageUrl(String focusImageUrl) {
		FocusImageUrl = focusImageUrl;
	}

	public String getHtmlContentUrl() {
		return HtmlContentUrl;
	}

	public void setHtmlContentUrl(String htmlContentUrl) {
		HtmlContentUrl = htmlContentUrl;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIssueDateTime() {
		return IssueDateTime;
	}

	public void setIssueDateTime(String issueDateTime) {
		IssueDateTime = issueDateTime;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getTitleImageUrl() {
		return TitleImageUrl;
	}

	public void setTitleImageUrl(String titleImageUrl) {
		TitleImageUrl = titleImageUrl;
	} 
	
	public long getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(long orderNo) {
		OrderNo = orderNo;
	}
	
	public int getNewsType() {
		return NewsType;
	}
	
	public void setNewsType(int newsType) {
		this.NewsType = newsType;
	}
	 
	public int getIsReaded() {
		return IsReaded;
	}

	public void setIsReaded(int isReaded) {
		IsReaded = isReaded;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns the same CREATOR instance that the Android framework finds by reflection when it
	 * unparcels a News.
	 */
	public static Creator<News> getCreator() {
		return CREATOR;
	}
 
	/**
	 * Returns 0 because no field is a file descriptor, so the parcel needs no special-content
	 * flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel format: ten strings, ints and one long, ending with
		// IsReaded before NewsType. createFromParcel reads the same sequence, so adding or moving
		// a field means changing both places together. The flags argument is not used.
		dest.writeString(DefaultImageUrl);
		dest.writeString(Description);
		dest.writeInt(NewsShowType);
		dest.writeString(FocusImageUrl);
		dest.writeString(HtmlContentUrl);
		dest.writeString(Id);
		dest.writeString(IssueDateTime);
		dest.writeString(LastUpdateTime);
		dest.writeString(Title);
		dest.writeString(TitleImageUrl);
		dest.writeLong(OrderNo);
		dest.writeInt(IsReaded);
		dest.writeInt(NewsType);
	}
	/**
	 * Rebuilds a News by reading the values in writeToParcel's order. If the last two reads were
	 * swapped, the value of IsReaded would land in NewsType with no error raised, so the order is
	 * the only check.
	 */
	public static final Parcelable.Creator<News> CREATOR = new Creator<News>() {

		@Override
		public News[] newArray(int size) {
			// The array comes back with every slot null, as the Parcelable contract expects; the
			// framework fills the slots.
			return new News[size];
		}

		@Override
		public News createFromParcel(Parcel source) {
			// Starts from the no-argument constructor and assigns private fields directly, which
			// this nested creator is allowed to do.
			News data = new News();
			data.DefaultImageUrl = source.readString();
			data.Description = source.readString();
			data.NewsShowType = source.readInt();
			data.FocusImageUrl = source.readString();
			data.HtmlContentUrl = source.readString();
			data.Id = source.readString();
			data.IssueDateTime = source.readString();
			data.LastUpdateTime = source.readString();
			data.Title = source.readString();
			data.TitleImageUrl = source.readString();
			data.OrderNo = source.readLong();
			data.IsReaded = source.readInt();
			data.NewsType = source.readInt();
			return data;
		}
	};

}
