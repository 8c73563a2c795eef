package com.dalteria.android.bean.shop;

/** 支付结果 */
public class ResultZhiFuOver {
	private int Code;
	private String Message;
	private Data Data;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		this.Data = data;
	}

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
