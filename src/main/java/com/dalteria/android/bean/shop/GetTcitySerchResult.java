/*
 * Search word response whose payload wraps one list of entries, each with an integer Idx and the
 * search text. The inner list has no default, so it is null when the response leaves it out.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 搜索热词/历史 /api/Merchant/SercherHistorys */
public class GetTcitySerchResult extends BaseDataResult<GetTcitySerchResult.Data> {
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
