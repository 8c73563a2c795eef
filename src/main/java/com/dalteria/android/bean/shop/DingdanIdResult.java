/*
 * Promoted product detail response. The payload identifies the product and its merchant, and gives
 * the product type, current and original prices, freight, and three long counts: OnceMaxCount,
 * MaxCount and SoldCount. The class only stores these values; it derives no discount or stock
 * figure and enforces no relation among them.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.BaseDataResult;

/** 促销商品详情 /api/Merchant/GetSalesPromotionsDetail */
public class DingdanIdResult extends BaseDataResult<DingdanIdResult.Data> {
	/** ProductType 0虚拟产品 1实体产品 */
	public static class Data {
		private int Idx;
		/**
		 * Identifier of the merchant, whose name is in MerchantsTitle; the product's own
		 * identifier is Idx.
		 */
		private int Merchants_Idx;
		private String MerchantsTitle;
		private String Title;
		private String Image;
		/**
		 * Per the class comment, 0 is a virtual product and 1 is a physical one.
		 */
		private int ProductType;
		/**
		 * PresentPrice and OriginalPrice are separate doubles; nothing here compares them.
		 */
		private double PresentPrice;
		private double OriginalPrice;
		private double Freight;
		/**
		 * The three counts are longs, unlike the int Idx fields.
		 */
		private long OnceMaxCount;
		private long MaxCount;
		private long SoldCount;

		public int getIdx() {
			return Idx;
		}

		public void setIdx(int idx) {
			this.Idx = idx;
		}

		public int getMerchants_Idx() {
			return Merchants_Idx;
		}

		public void setMerchants_Idx(int merchants_Idx) {
			this.Merchants_Idx = merchants_Idx;
		}

		public String getMerchantsTitle() {
			return MerchantsTitle;
		}

		public void setMerchantsTitle(String merchantsTitle) {
			this.MerchantsTitle = merchantsTitle;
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

		public int getProductType() {
			return ProductType;
		}

		public void setProductType(int productType) {
			this.ProductType = productType;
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

		public double getFreight() {
			return Freight;
		}

		public void setFreight(double freight) {
			this.Freight = freight;
		}

		public long getOnceMaxCount() {
			return OnceMaxCount;
		}

		public void setOnceMaxCount(long onceMaxCount) {
			this.OnceMaxCount = onceMaxCount;
		}

		public long getMaxCount() {
			return MaxCount;
		}

		public void setMaxCount(long maxCount) {
			this.MaxCount = maxCount;
		}

		public long getSoldCount() {
			return SoldCount;
		}

		public void setSoldCount(long soldCount) {
			this.SoldCount = soldCount;
		}
	}
}
