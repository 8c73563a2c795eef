/*
 * Shared column fields, stored as a table row through ORMLite annotations with Id as the primary
 * key. Instances can also be carried as a Parcelable or with Java serialization.
 */
package com.dalteria.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 栏目的公共字段（NewsColumn 继承）：Id 为主键，IsNavi 表示是否已添加到导航，OrderNo 为排序号。
 * 子类写 Parcel 时先调用 super.writeToParcel，读时先调用 super(in)，两边顺序一致。
 */
public abstract class BaseColumn implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/** 栏目ID */
	@DatabaseField(id = true)
	private long Id;

	/** 栏目名称 */
	@DatabaseField
	private String Name;

	/** 是否显示在导航上 */
	@DatabaseField
	private boolean IsNavi;

	/** 排序号 */
	@DatabaseField
	private long OrderNo;

	public BaseColumn() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes: long, string, int flag, long. A change to
	 * one side must be mirrored on the other, and subclasses read their own fields right after
	 * OrderNo.
	 */
	protected BaseColumn(Parcel in) {
		Id = in.readLong();
		Name = in.readString();
		// The boolean travels as an int, 1 for true and 0 for false.
		IsNavi = in.readInt() == 1;
		OrderNo = in.readLong();
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public boolean isIsNavi() {
		return IsNavi;
	}

	public void setIsNavi(boolean isNavi) {
		IsNavi = isNavi;
	}

	public long getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(long orderNo) {
		OrderNo = orderNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(Id);
		dest.writeString(Name);
		dest.writeInt(IsNavi ? 1 : 0);
		dest.writeLong(OrderNo);
	}
}
