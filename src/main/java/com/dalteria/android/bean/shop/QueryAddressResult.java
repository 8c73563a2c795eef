/*
 * User address list response: the payload wraps one list of addresses. Each address has an integer
 * ID, a name, a phone number, an address line, a postal code and an integer IsDefault. The list
 * has no default and is null when absent.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 用户收货地址 /api/User/QueryAddress */
public class QueryAddressResult extends BaseDataResult<QueryAddressResult.Data> {
	public static class Data {
		private List<Redata> Data;

		public List<Redata> getData() {
			return Data;
		}

		public void setData(List<Redata> data) {
			this.Data = data;
		}

		/**
		 * Has the same fields as DetailJsResult.Data.UserAddress, plus IsDefault.
		 */
		public static class Redata {
			private int ID;
			private String Name;
			private String PhoneNum;
			private String Address;
			private String ZipCode;
			/**
			 * IsDefault is an int rather than a boolean, so any flag meaning comes from the
			 * numbers the server sends.
			 */
			private int IsDefault;

			public int getID() {
				return ID;
			}

			public void setID(int iD) {
				this.ID = iD;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				this.Name = name;
			}

			public String getPhoneNum() {
				return PhoneNum;
			}

			public void setPhoneNum(String phoneNum) {
				this.PhoneNum = phoneNum;
			}

			public String getAddress() {
				return Address;
			}

			public void setAddress(String address) {
				this.Address = address;
			}

			public String getZipCode() {
				return ZipCode;
			}

			public void setZipCode(String zipCode) {
				this.ZipCode = zipCode;
			}

			public int getIsDefault() {
				return IsDefault;
			}

			public void setIsDefault(int isDefault) {
				this.IsDefault = isDefault;
			}
		}
	}
}
