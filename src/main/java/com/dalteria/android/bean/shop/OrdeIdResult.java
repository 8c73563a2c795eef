package com.dalteria.android.bean.shop;

import java.util.List;

/** 生成订单 /api/Pay/GenerateOrders */
public class OrdeIdResult {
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
		private String Order_Idx;
		private double Price;
		private List<String> PayWays;

		public String getOrder_Idx() {
			return Order_Idx;
		}

		public void setOrder_Idx(String order_Idx) {
			this.Order_Idx = order_Idx;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			this.Price = price;
		}

		public List<String> getPayWays() {
			return PayWays;
		}

		public void setPayWays(List<String> payWays) {
			this.PayWays = payWays;
		}
	}
}
