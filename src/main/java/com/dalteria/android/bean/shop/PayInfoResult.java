/*
 * Pre-pay response for WeChat payment. The payload holds the order id plus the prepay id,
 * signature, app id, merchant id, nonce, time stamp and package strings, and the outer class adds
 * a Token string. Every value is stored as a string exactly as received; nothing here builds or
 * checks the signature.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 微信预支付 /api/Pay/PrePay PayWay=WX */
public class PayInfoResult extends BaseDataResult<PayInfoResult.Data> {
	/**
	 * Token sits on the outer result, not inside Data.
	 */
	private String Token;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		this.Token = token;
	}

	/** 微信预支付参数 */
	public static class Data {
		private String OrderID;
		private String PrePayID;
		private String Sign;
		private String AppId;
		private String Mch_Id;
		private String Nonce_Str;
		private String Time_Stamp;
		/**
		 * The field is capitalised, so the name Package is legal even though package is a Java
		 * keyword. For the same reason the setter's parameter is package1.
		 */
		private String Package;

		public String getOrderID() {
			return OrderID;
		}

		public void setOrderID(String orderID) {
			this.OrderID = orderID;
		}

		public String getPrePayID() {
			return PrePayID;
		}

		public void setPrePayID(String prePayID) {
			this.PrePayID = prePayID;
		}

		public String getSign() {
			return Sign;
		}

		public void setSign(String sign) {
			this.Sign = sign;
		}

		public String getAppId() {
			return AppId;
		}

		public void setAppId(String appId) {
			this.AppId = appId;
		}

		public String getMch_Id() {
			return Mch_Id;
		}

		public void setMch_Id(String mch_Id) {
			this.Mch_Id = mch_Id;
		}

		public String getNonce_Str() {
			return Nonce_Str;
		}

		public void setNonce_Str(String nonce_Str) {
			this.Nonce_Str = nonce_Str;
		}

		public String getTime_Stamp() {
			return Time_Stamp;
		}

		public void setTime_Stamp(String time_Stamp) {
			this.Time_Stamp = time_Stamp;
		}

		public String getPackage() {
			return Package;
		}

		public void setPackage(String package1) {
			this.Package = package1;
		}
	}
}
