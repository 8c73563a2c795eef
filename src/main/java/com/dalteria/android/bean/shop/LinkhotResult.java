/*
 * Hot recommendation page response: the payload holds one page of products and the page count.
 * Each product carries an id, title, image, link, current and original price, and a sold count.
 * ShangpListResult.Data.JSONData has the same shape, but the two are separate types and cannot be
 * used in place of each other.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 热卖推荐分页 /api/Merchant/GetHotRecommend */
public class LinkhotResult extends BaseDataResult<LinkhotResult.Data> {
	public static class Data {
		/**
		 * Null if the response omits it; no empty default is created.
		 */
		private List<MoreData> Data;
		private int AllPage;

		public List<MoreData> getData() {
			return Data;
		}

		public void setData(List<MoreData> data) {
			this.Data = data;
		}

		public int getAllPage() {
			return AllPage;
		}

		public void setAllPage(int allPage) {
			this.AllPage = allPage;
		}

		public static class MoreData {
			private int ProductId;
			private String Title;
			private String Image;
			private String Url;
			/**
			 * Both prices are doubles as received; nothing here checks PresentPrice against
			 * OriginalPrice.
			 */
			private double PresentPrice;
			private double OriginalPrice;
			private int SaledCount;

			public int getProductId() {
				return ProductId;
			}

			public void setProductId(int productId) {
				this.ProductId = productId;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				this.Title = title;
			}

			public String getImage() {
				return Image;
			}

			public void setImage(String image) {
				this.Image = image;
			}

			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				this.Url = url;
			}

			public double getPresentPrice() {
				return PresentPrice;
			}

			public void setPresentPrice(double presentPrice) {
				this.PresentPrice = presentPrice;
			}

			public double getOriginalPrice() {
				return OriginalPrice;
			}

			public void setOriginalPrice(double originalPrice) {
				this.OriginalPrice = originalPrice;
			}

			public int getSaledCount() {
				return SaledCount;
			}

			public void setSaledCount(int saledCount) {
				this.SaledCount = saledCount;
			}
		}
	}
}
