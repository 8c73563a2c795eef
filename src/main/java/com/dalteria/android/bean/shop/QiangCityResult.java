/*
 * Flash sale response: the payload holds the list of products, the start time of another round as
 * a string, and a TimeStamp stored as a double. Each product carries its id, title, merchant name,
 * image, link, current and original price, and an integer ExitCount. The class does no time
 * arithmetic itself.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 限时抢购 /api/Merchant/GrabProducts */
public class QiangCityResult extends BaseDataResult<QiangCityResult.Data> {
	public static class Data {
		/**
		 * Spelled GrapProducts, which differs from the GrabProducts endpoint name in the class
		 * comment.
		 */
		private List<qiangCity> GrapProducts;
		private String AnotherStartTime;
		/**
		 * TimeStamp is a double here, unlike the string TimeStamp in TimeStatempJsonResult; this
		 * code does not fix its unit.
		 */
		private double TimeStamp;

		public List<qiangCity> getGrapProducts() {
			return GrapProducts;
		}

		public void setGrapProducts(List<qiangCity> grapProducts) {
			this.GrapProducts = grapProducts;
		}

		public String getAnotherStartTime() {
			return AnotherStartTime;
		}

		public void setAnotherStartTime(String anotherStartTime) {
			this.AnotherStartTime = anotherStartTime;
		}

		public double getTimeStamp() {
			return TimeStamp;
		}

		public void setTimeStamp(double timeStamp) {
			this.TimeStamp = timeStamp;
		}

		/**
		 * Nested static class with a lower-case name, used as the element type of GrapProducts.
		 */
		public static class qiangCity {
			private int ProductId;
			private String Title;
			private String MerchantName;
			private String Image;
			private String Url;
			private double PresentPrice;
			private double OriginalPrice;
			private int ExitCount;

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

			public String getMerchantName() {
				return MerchantName;
			}

			public void setMerchantName(String merchantName) {
				this.MerchantName = merchantName;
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

			public int getExitCount() {
				return ExitCount;
			}

			public void setExitCount(int exitCount) {
				this.ExitCount = exitCount;
			}
		}
	}
}
