/*
 * Maps an XML TSTopNewsDraftPublishList element onto a last update time, a total count and a list
 * of TSTopNewsDraftPublish items. Each item gives one news entry's id, display type, order, title,
 * image link, content page link and abstract. The item class is static, so it can be created
 * without an outer result instance.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("TSTopNewsDraftPublishList")
public class LoadingNewsResult {

	/**
	 * Kept as text, so any parsing into a time is up to the caller.
	 */
	private String LastUpdateTime;

	/**
	 * Read as sent, and not checked against the size of ListNewsDraft.
	 */
	private int TotalCount;

	/**
	 * Null until setListNewsDraft runs, so readers should check before iterating.
	 */
	private List<TSTopNewsDraftPublish> ListNewsDraft;

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public List<TSTopNewsDraftPublish> getListNewsDraft() {
		return ListNewsDraft;
	}

	public void setListNewsDraft(List<TSTopNewsDraftPublish> listNewsDraft) {
		ListNewsDraft = listNewsDraft;
	}

	@XStreamAlias("TSTopNewsDraftPublish")
	public static class TSTopNewsDraftPublish {

		private int Id;

		// 新闻类型
		private int NewsShowType;

		/**
		 * Stored as given, and the list is not sorted by it here.
		 */
		private int OrderNo;

		private String Title;

		private String ImageUrl;

		private String HtmlContentUrl;
		
		private String Abstract;

		public int getNewsShowType() {
			return NewsShowType;
		}

		public void setNewsShowType(int newsShowType) {
			NewsShowType = newsShowType;
		}

		public String getAbstract() {
			return Abstract;
		}

		/**
		 * The parameter is named abstract1 because abstract is a reserved word in Java and can't
		 * name a variable.
		 */
		public void setAbstract(String abstract1) {
			Abstract = abstract1;
		}

		public String getHtmlContentUrl() {
			return HtmlContentUrl;
		}

		public void setHtmlContentUrl(String htmlContentUrl) {
			HtmlContentUrl = htmlContentUrl;
		}

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public int getOrderNo() {
			return OrderNo;
		}

		public void setOrderNo(int orderNo) {
			OrderNo = orderNo;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}
	}
}
