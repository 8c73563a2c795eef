/*
 * Represents one album picture: a row of the NewsPhoto table with an Id generated by the database,
 * mapped from MobilePhotoDto XML, and passable as a Parcelable or by Java serialization. The
 * parcel format is five values: NewsId and then Id as longs, followed by ImageSrc, Description and
 * PhotoUid as strings. createFromParcel reads them back in that same order.
 */
package com.dalteria.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteria.android.bean.dao.NewsPhotoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 相册图片实体类，表明：NewsPhoto
 */
@DatabaseTable(daoClass = NewsPhotoDao.class ,tableName="NewsPhoto")
@XStreamAlias("MobilePhotoDto")
public class NewsPhoto implements Parcelable,Serializable {
	/**
	 * Fixed serialization version; changing it breaks the reading of photos serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	
	/**自增长ID*/
	@DatabaseField(generatedId = true)   
    long Id; 
	
	@DatabaseField
	private String ImageSrc;
	
	@DatabaseField
	private String Description;
	
	/**相册Id*/
	@DatabaseField
	private long NewsId;
	
	
	@DatabaseField
	private String  PhotoUid;
	
	/**
	 * ORMLite and the creator below both build instances through this constructor.
	 */
	public NewsPhoto(){
		
	}
	
	public String getPhotoUid() {
		return PhotoUid;
	}

	public void setPhotoUid(String photoUid) {
		PhotoUid = photoUid;
	}

	/**
	 * Returns a long, whereas News.getId and NewsPhotoRelation.getNewsId return strings, so these
	 * values cannot be compared with each other without a conversion.
	 */
	public long getNewsId() {
		return NewsId;
	}
	
	public void setNewsId(long newsId) {
		NewsId = newsId;
	}
	
	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getImageSrc() {
		return ImageSrc;
	}

	public void setImageSrc(String imageSrc) {

		String strUrl=imageSrc;
		ImageSrc = strUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is NewsId, Id, ImageSrc, Description, PhotoUid. createFromParcel must
		// read the same sequence, so a new field has to be added in both places at the same
		// position.
		dest.writeLong(NewsId);
		dest.writeLong(Id);
		dest.writeString(ImageSrc);
		dest.writeString(Description);
		dest.writeString(PhotoUid);
	}

	public static Parcelable.Creator<NewsPhoto> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<NewsPhoto> CREATOR = new Creator<NewsPhoto>() {
		@Override
		public NewsPhoto[] newArray(int size) {
			return new NewsPhoto[size];
		}

		@Override
		public NewsPhoto createFromParcel(Parcel source) {
			// Uses the no-argument constructor and sets private fields directly, which this nested
			// creator is allowed to do.
			NewsPhoto data = new NewsPhoto();
			data.NewsId = source.readLong();
			data.Id = source.readLong();
			data.ImageSrc = source.readString();
			data.Description = source.readString();
			data.PhotoUid = source.readString();
			return data;
		}
	};
}
