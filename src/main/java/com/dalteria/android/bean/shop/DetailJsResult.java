/*
 * Order detail response: one Data object describing a single order. It covers the order's type,
 * status, product, merchant, quantity, prices, payment, extraction code, validity, notice and a
 * nested UserAddress. It is a plain holder with no calculations, so UnitPrice, Count, Freight and
 * Price are stored independently as received and are not checked against each other.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 订单详情 /api/Pay/GetOrderPayDetail */
public class DetailJsResult extends BaseDataResult<DetailJsResult.Data> {
	/** OrderType 0虚拟产品 1实体产品 */
	public static class Data {
		private String OrderID;
		/**
		 * OrderID and OrderNo are separate strings; the code never derives one from the other.
		 */
		private String OrderNo;
		/**
		 * Per the class comment, 0 is a virtual product and 1 is a physical one.
		 */
		private int OrderType;
		private int OrderStatus;
		private String OrderName;
		private String Image;
		private String Url;
		/**
		 * SalesIdx is a long here, while AllOrderJson.Data.SecondData holds it as an int.
		 */
		private long SalesIdx;
		private String MerchantName;
		private String MerchantUrl;
		private String MerchantImage;
		private int Count;
		/**
		 * UnitPrice, Price and Freight are doubles kept separately. Nothing here computes Price
		 * from UnitPrice times Count or adds Freight, so totals come straight from the response.
		 */
		private double UnitPrice;
		private double Price;
		private double Freight;
		private String LeaveWord;
		private String PayWay;
		/**
		 * PayTime and ValidTime are raw strings; this class parses no dates.
		 */
		private String PayTime;
		private String ExtractionCode;
		private String ValidTime;
		private String Notice;
		/**
		 * Null when the response has no address object, so check it before reading its fields.
		 */
		private UserAddress UserAddress;

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			this.OrderID = orderID;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(String orderNo) {
			this.OrderNo = orderNo;
		}

		public int getOrderType() {
			return OrderType;
		}

		public void setOrderType(int orderType) {
			this.OrderType = orderType;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(int orderStatus) {
			this.OrderStatus = orderStatus;
		}

		public String getOrderName() {
			return OrderName;
		}

		public void setOrderName(String orderName) {
			this.OrderName = orderName;
		}

		public String getImage() {
			return Image;
		}

		public void setImage(String image) {
			this.Image = image;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			this.Url = url;
		}

		public long getSalesIdx() {
			return SalesIdx;
		}

		public void setSalesIdx(long salesIdx) {
			this.SalesIdx = salesIdx;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String merchantName) {
			this.MerchantName = merchantName;
		}

		public String getMerchantUrl() {
			return MerchantUrl;
		}

		public void setMerchantUrl(String merchantUrl) {
			this.MerchantUrl = merchantUrl;
		}

		public String getMerchantImage() {
			return MerchantImage;
		}

		public void setMerchantImage(String merchantImage) {
			this.MerchantImage = merchantImage;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			this.Count = count;
		}

		public double getUnitPrice() {
			return UnitPrice;
		}

		public void setUnitPrice(double unitPrice) {
			this.UnitPrice = unitPrice;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			this.Price = price;
		}

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double freight) {
			this.Freight = freight;
		}

		public String getLeaveWord() {
			return LeaveWord;
		}

		public void setLeaveWord(String leaveWord) {
			this.LeaveWord = leaveWord;
		}

		public String getPayWay() {
			return PayWay;
		}

		public void setPayWay(String payWay) {
			this.PayWay = payWay;
		}

		public String getPayTime() {
			return PayTime;
		}

		public void setPayTime(String payTime) {
			this.PayTime = payTime;
		}

		public String getExtractionCode() {
			return ExtractionCode;
		}

		public void setExtractionCode(String extractionCode) {
			this.ExtractionCode = extractionCode;
		}

		public String getValidTime() {
			return ValidTime;
		}

		public void setValidTime(String validTime) {
			this.ValidTime = validTime;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String notice) {
			this.Notice = notice;
		}

		public UserAddress getUserAddress() {
			return UserAddress;
		}

		public void setUserAddress(UserAddress userAddress) {
			this.UserAddress = userAddress;
		}

		/**
		 * Address attached to an order. It has the same fields as QueryAddressResult.Data.Redata,
		 * except that it has no IsDefault.
		 */
		public static class UserAddress {
			private int ID;
			private String Name;
			private String PhoneNum;
			private String Address;
			private String ZipCode;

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
		}
	}
}
