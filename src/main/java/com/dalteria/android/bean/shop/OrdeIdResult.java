/*
 * Order creation response: the payload gives the new order's identifier as a string, its price as
 * a double, and the payment way names to offer. PayWays stays null if the response leaves it out.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 生成订单 /api/Pay/GenerateOrders */
public class OrdeIdResult extends BaseDataResult<OrdeIdResult.Data> {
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
