/*
 * Describes one news column stored as a NewsColumn table row via ORMLite and mapped from
 * TSNewsColumn XML; it adds heading, leaf, update-time, parent and type data to BaseColumn. Child
 * columns sit in ListTSNewsColumn, which has no DatabaseField annotation and is not written to the
 * Parcel, so they are kept neither in the table nor across parceling. Parceling writes
 * BaseColumn's part first, and the protected Parcel constructor reads that part back first in the
 * same way.
 */
package com.dalteria.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalteria.android.bean.dao.NewsColumnDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 新闻栏目实体类，表明：NewsColumn
 * @说明 （新闻栏目实体类）
 */
@DatabaseTable(daoClass = NewsColumnDao.class,tableName = "NewsColumn")
@XStreamAlias("TSNewsColumn")
public class NewsColumn extends BaseColumn {

	/** 指示是否为头条 */
	@DatabaseField
	private boolean IsHeading; 

	/** 是否为最末节点 */
	@DatabaseField
	private boolean IsLeafNode; 
	
	/**栏目的更新时间**/
	@DatabaseField
	private String LastUpdateTime;
	
	/** 下级栏目列表 */
	private List<NewsColumn> ListTSNewsColumn; 
	
	/**父级ID*/
	@DatabaseField
	private long ParentID;
	
	/**栏目类型*/
	@DatabaseField
	private int Type;

	public boolean isIsHeading() {
		return IsHeading;
	}

	public void setIsHeading(boolean isHeading) {
		IsHeading = isHeading;
	}
 
	public boolean isIsLeafNode() {
		return IsLeafNode;
	}

	public void setIsLeafNode(boolean isLeafNode) {
		IsLeafNode = isLeafNode;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public List<NewsColumn> getListTSNewsColumn() {
		return ListTSNewsColumn;
	}

	public void setListTSNewsColumn(List<NewsColumn> listTSNewsColumn) {
		ListTSNewsColumn = listTSNewsColumn;
	}
 
	public long getParentID() {
		return ParentID;
	}

	public void setParentID(long parentID) {
		ParentID = parentID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base fields must go first because NewsColumn(Parcel) calls super(in) before it reads
		// its own fields.
		super.writeToParcel(dest, flags);
		// Booleans are written as the ints 1 or 0. The constructor treats only 1 as true, so any
		// other value read back becomes false.
		dest.writeInt(IsHeading?1:0);
		dest.writeInt(IsLeafNode?1:0);
		dest.writeString(LastUpdateTime);
		dest.writeLong(ParentID);
		dest.writeInt(Type);
	}

	public static Parcelable.Creator<NewsColumn> getCreator() {
		return CREATOR;
	}

	/**
	 * Delegates to the protected Parcel constructor, so the base-class reads and the subclass
	 * reads stay in one chain.
	 */
	public static final Parcelable.Creator<NewsColumn> CREATOR = new Creator<NewsColumn>() {

		@Override
		public NewsColumn[] newArray(int size) {
			return new NewsColumn[size];
		}

		@Override
		public NewsColumn createFromParcel(Parcel source) {
			return new NewsColumn(source);
		}
	};
	
	/**
	 * ORMLite needs a no-argument constructor to build the objects for rows it reads.
	 */
	public NewsColumn() {
		super();
	}

	/**
	 * Must read exactly what writeToParcel wrote, in order: BaseColumn's part, two booleans
	 * encoded as ints, the update time, the long parent ID, and then the type.
	 */
	protected NewsColumn(Parcel in){
		super(in);
		IsHeading = in.readInt()==1;
		IsLeafNode = in.readInt()==1;
		LastUpdateTime = in.readString();
		ParentID = in.readLong();
		Type = in.readInt();
	}	
}
