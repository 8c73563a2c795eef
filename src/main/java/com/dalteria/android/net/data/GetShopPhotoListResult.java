/*
 * Holds a paged photo list response. The top level has a status code, message and token, and a
 * nested Data object holds the record count, page count and list of ShopPhoto entries. Both nested
 * classes are non-static inner classes, so a ShopPhoto is built through a Data instance and a Data
 * through an outer result instance.
 */
package com.dalteria.android.net.data;

import java.util.List;

public class GetShopPhotoListResult {
	private int Code;
	/**
	 * The type here is the nested class Data declared below, not a list. The field and the type
	 * share a name, which Java allows because fields and types are looked up separately.
	 */
	private Data Data;
	private String Message;
	private String Token;

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	/**
	 * Page totals for the listing. RecordsetCount is public and also has a setter, so it can be
	 * changed either way.
	 */
	public class Data {
		public int RecordsetCount;
		private int AllPage;
		/**
		 * Inside Data this name is the list of photos, not the class. It is null until setData
		 * runs.
		 */
		private List<ShopPhoto> Data;
		public int getRecordsetCount() {
			return RecordsetCount;
		}
		public void setRecordsetCount(int recordsetCount) {
			RecordsetCount = recordsetCount;
		}
		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int allPage) {
			AllPage = allPage;
		}

		public List<ShopPhoto> getData() {
			return Data;
		}

		public void setData(List<ShopPhoto> data) {
			Data = data;
		}

		/**
		 * One photo record. PostDate stays a String, so any date parsing is left to callers.
		 */
		public class ShopPhoto {
			private int Idx;
			private int Id;
			private String Image;
			private String PostDate;
			private int ViewCount;
			private String Detail;
			private int UserInfo_Idx;
			private int Classify_Idx;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				Idx = idx;
			}

			public int getId() {
				return Id;
			}

			public void setId(int id) {
				Id = id;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				Image = image;
			}

			public String getPostDate() {
				return PostDate;
			}

			public void setPostDate(String postDate) {
				PostDate = postDate;
			}

			public int getViewCount() {
				return ViewCount;
			}

			public void setViewCount(int viewCount) {
				ViewCount = viewCount;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				Detail = detail;
			}

			public int getUserInfo_Idx() {
				return UserInfo_Idx;
			}

			public void setUserInfo_Idx(int userInfo_Idx) {
				UserInfo_Idx = userInfo_Idx;
			}

			public int getClassify_Idx() {
				return Classify_Idx;
			}

			public void setClassify_Idx(int classify_Idx) {
				Classify_Idx = classify_Idx;
			}
		}
	}
}
