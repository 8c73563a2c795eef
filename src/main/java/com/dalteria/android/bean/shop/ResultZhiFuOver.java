/*
 * Payment result response: the payload holds the order id, the payment way, the paid price as a
 * double and an integer IsPayYet. IsPayYet is an int rather than a boolean, and this class gives
 * no meaning to its values.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 支付结果 */
public class ResultZhiFuOver extends BaseDataResult<ResultZhiFuOver.Data> {
	public static class Data {
		private String OrderID;
		private String PayWay;
		private double Price;
		private int IsPayYet;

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

		public int getIsPayYet() {
			return IsPayYet;
		}

		public void setIsPayYet(int isPayYet) {
			this.IsPayYet = isPayYet;
		}
	}
}
