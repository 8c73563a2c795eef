/*
 * Holds one offer's details as plain text fields, with no logic beyond getters and setters; State
 * and PostKeyString are stored exactly as given.
 */
package com.dalteria.android.net.data;

public class DollarResult {

	private String Title;//标题，
	private String Image; //图片，
	private String Detail; //详细介绍，
	/**
	 * Prices are Strings, so any comparison or arithmetic needs parsing by the caller; for example
	 * "12.50" and "9.90" compare by characters, which puts "12.50" first.
	 */
	private String OriginalPrice; //原价，
	private String PresentPrice;//现价，
	/**
	 * Discount is also text and is not derived from the two prices here.
	 */
	private String Discount; //折扣，
	/**
	 * Dates are unparsed strings with no enforced format, so ordering or expiry checks must
	 * convert them first.
	 */
	private String PostDate; //发布时间
	private String EndDate; //结束时间
	private String ValidityDate; //使用有效期，
	private String State; //状态
	private String PostKeyString; //所属版块
	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}

	public String getPresentPrice() {
		return PresentPrice;
	}

	public void setPresentPrice(String presentPrice) {
		PresentPrice = presentPrice;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getValidityDate() {
		return ValidityDate;
	}

	public void setValidityDate(String validityDate) {
		ValidityDate = validityDate;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getPostKeyString() {
		return PostKeyString;
	}

	public void setPostKeyString(String postKeyString) {
		PostKeyString = postKeyString;
	}

}
