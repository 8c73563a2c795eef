/*
 * Models a subject detail response in which Data pairs one Subject header with the list of
 * products shown under it. The parent type is parameterised with Data, so the envelope's payload
 * is this pair. Subject and tesmailgirdview are nested static holders with no logic. Every getter
 * returns its stored field, so a missing list reads as null rather than empty.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

import java.util.List;

/** 专题详情 /api/Merchant/GetSujectsDatail */
public class TeSmailResult extends BaseDataResult<TeSmailResult.Data> {
	public static class Data {
		/**
		 * The field has the same name as the nested type Subject; wherever a type is expected, the
		 * name resolves to the nested class.
		 */
		private Subject Subject;
		/**
		 * May be null. Callers iterating the products must check it, unlike TopArtResult.getData,
		 * which substitutes an empty list.
		 */
		private List<tesmailgirdview> SubjectProducts;

		public Subject getSubject() {
			return Subject;
		}

		public void setSubject(Subject subject) {
			this.Subject = subject;
		}

		public List<tesmailgirdview> getSubjectProducts() {
			return SubjectProducts;
		}

		public void setSubjectProducts(List<tesmailgirdview> subjectProducts) {
			this.SubjectProducts = subjectProducts;
		}

		/**
		 * Detail is kept as an unparsed string, exactly as set.
		 */
		public static class Subject {
			private int Idx;
			private String Title;
			private String SubImage;
			private String Detail;

			public int getIdx() {
				return Idx;
			}

			public void setIdx(int idx) {
				this.Idx = idx;
			}

			public String getTitle() {
				return Title;
			}

			public void setTitle(String title) {
				this.Title = title;
			}

			public String getSubImage() {
				return SubImage;
			}

			public void setSubImage(String subImage) {
				this.SubImage = subImage;
			}

			public String getDetail() {
				return Detail;
			}

			public void setDetail(String detail) {
				this.Detail = detail;
			}
		}

		/**
		 * One product in the subject's list, with an id, title, image, link and two prices.
		 */
		public static class tesmailgirdview {
			private int ProductId;
			private String Title;
			private String Image;
			private String Url;
			/**
			 * PresentPrice and OriginalPrice are independent doubles, and nothing here ties one to
			 * the other.
			 */
			private double PresentPrice;
			private double OriginalPrice;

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
		}
	}
}
