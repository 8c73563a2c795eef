package com.dalteria.android.bean.shop;

import java.util.List;

/** 搜索热词/历史 /api/Merchant/SercherHistorys */
public class GetTcitySerchResult {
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
		private List<DataSecond> Data;

		public List<DataSecond> getData() {
			return Data;
		}

		public void setData(List<DataSecond> data) {
			this.Data = data;
		}

		public static class DataSecond {
			private int Idx;
			private String SearchName;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				this.Idx = idx;
			}

			public String getSearchName() {
				return SearchName;
			}

			public void setSearchName(String searchName) {
				this.SearchName = searchName;
			}
		}
	}
}
