/*
 * Holds the payment result of an activity sign-up order. The generic parent carries the response
 * envelope and the nested Data class carries the order fields. Data is a plain mutable holder:
 * each getter returns its field as stored, so unset strings read as null and unset numbers as
 * zero.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 活动报名支付结果 /api/ActivityPay/GetOrderPayResult */
public class SignUpZhiFuOver extends BaseDataResult<SignUpZhiFuOver.Data> {
	/**
	 * Nothing here is derived or validated, so each setter simply overwrites the value a getter
	 * will later return.
	 */
	public static class Data {
		private String OrderID;
		private String PayWay;
		/**
		 * Price is a double, so an amount such as 0.1 is held only approximately; format it for
		 * display rather than comparing it for exact equality.
		 */
		private double Price;
		private String UserName;
		/**
		 * An unset Count reads as 0, not null, because it is a primitive int.
		 */
		private int Count;
		private String PhoneNum;
		private String LeaveWord;
		private String Gender;
		private String ActivityOrderDetailUrl;

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			this.OrderID = orderID;
		}

		public String getPayWay() {
			return PayWay;
		}

		public void setPayWay(String payWay) {
			this.PayWay = payWay;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			this.Price = price;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			this.UserName = userName;
		}

		public int getCount() {
			return Count;
		}

		public void setCount(int count) {
			this.Count = count;
		}

		public String getPhoneNum() {
			return PhoneNum;
		}

		public void setPhoneNum(String phoneNum) {
			this.PhoneNum = phoneNum;
		}

		public String getLeaveWord() {
			return LeaveWord;
		}

		public void setLeaveWord(String leaveWord) {
			this.LeaveWord = leaveWord;
		}

		public String getGender() {
			return Gender;
		}

		public void setGender(String gender) {
			this.Gender = gender;
		}

		public String getActivityOrderDetailUrl() {
			return ActivityOrderDetailUrl;
		}

		public void setActivityOrderDetailUrl(String activityOrderDetailUrl) {
			this.ActivityOrderDetailUrl = activityOrderDetailUrl;
		}
	}
}
