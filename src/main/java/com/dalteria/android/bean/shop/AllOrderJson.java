/*
 * User order list response: the payload holds one page of orders, the total page and order counts,
 * and the payment ways offered. Each order is a flat record whose OrderStatus integer follows the
 * code table in its comment, from 0 for unpaid through negative values for closed and refund
 * states. Nothing here checks or converts values.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 用户订单列表 /api/Pay/QueryUserOrders */
public class AllOrderJson extends BaseDataResult<AllOrderJson.Data> {
	public static class Data {
		/**
		 * No default list is created, so this stays null when the response omits it.
		 */
		private List<SecondData> Data;
		private int AllPage;
		private int AllCount;
		/**
		 * Payment way names as plain strings, or null when absent.
		 */
		private List<String> PayWays;

		public List<SecondData> getData() {
			return Data;
		}

		public void setData(List<SecondData> data) {
			this.Data = data;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int allPage) {
			this.AllPage = allPage;
		}

		public int getAllCount() {
			return AllCount;
		}

		public void setAllCount(int allCount) {
			this.AllCount = allCount;
		}

		public List<String> getPayWays() {
			return PayWays;
		}

		public void setPayWays(List<String> payWays) {
			this.PayWays = payWays;
		}

		/** 一条订单 OrderStatus: 0待付款 1待使用 2已使用 -1关闭 -2申请退款 -3退款成功 -4退款失败 3已评论 */
		public static class SecondData {
			private String OrderID;
			/**
			 * Read against the status table above, for example -3 means refund succeeded and 3
			 * means commented.
			 */
			private int OrderStatus;
			private String OrderName;
			private int SalesIdx;
			private String Image;
			/**
			 * Price is a double, so an amount such as 0.1 is held as a binary approximation and
			 * should be formatted before display.
			 */
			private double Price;
			private int Count;
			private String ExtractionCode;
			private String Url;

			public String getOrderID() {
				return OrderID;
			}

			public void setOrderID(String orderID) {
				this.OrderID = orderID;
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

			public int getSalesIdx() {
				return SalesIdx;
			}

			public void setSalesIdx(int salesIdx) {
				this.SalesIdx = salesIdx;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				this.Image = image;
			}

			public double getPrice() {
				return Price;
			}

			public void setPrice(double price) {
				this.Price = price;
			}

			public int getCount() {
				return Count;
			}

			public void setCount(int count) {
				this.Count = count;
			}

			public String getExtractionCode() {
				return ExtractionCode;
			}

			public void setExtractionCode(String extractionCode) {
				this.ExtractionCode = extractionCode;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				this.Url = url;
			}
		}
	}
}
