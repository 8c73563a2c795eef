/*
 * Merchant comment page response: the payload holds one page of comments and the page count. Each
 * comment records its own Idx, the commenting user's index, name and image, an integer Value, a
 * spending amount, the post date and the comment text.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 商家评论 /api/Merchant/QueryComments */
public class MoreWebParamResult extends BaseDataResult<MoreWebParamResult.Data> {
	public static class Data {
		/**
		 * Null when absent; no empty default is created.
		 */
		private List<JsonData> Data;
		private int AllPage;

		public List<JsonData> getData() {
			return Data;
		}

		public void setData(List<JsonData> data) {
			this.Data = data;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int allPage) {
			this.AllPage = allPage;
		}

		public static class JsonData {
			private int Idx;
			private int UserIdx;
			private String UserName;
			private String Image;
			private int Value;
			/**
			 * Expense is a double, kept exactly as received.
			 */
			private double Expense;
			/**
			 * PostDate stays an unparsed string.
			 */
			private String PostDate;
			private String Detail;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				this.Idx = idx;
			}

			public int getUserIdx() {
				return UserIdx;
			}

			public void setUserIdx(int userIdx) {
				this.UserIdx = userIdx;
			}

			public String getUserName() {
				return UserName;
			}

			public void setUserName(String userName) {
				this.UserName = userName;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				this.Image = image;
			}

			public int getValue() {
				return Value;
			}

			public void setValue(int value) {
				this.Value = value;
			}

			public double getExpense() {
				return Expense;
			}

			public void setExpense(double expense) {
				this.Expense = expense;
			}

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				this.PostDate = postDate;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				this.Detail = detail;
			}
		}
	}
}
