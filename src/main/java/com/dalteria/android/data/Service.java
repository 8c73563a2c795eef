/*
 * Describes one service entry: an id, an image file, a target URL, detail text, a sort index and a
 * flag for whether the entry is a URL. It also has a toString for logging that prints all six
 * fields.
 */
package com.dalteria.android.data;

public class Service {

	private int Id;
	private String ImageFile;
	private String Url;// 跳转的地址
	private String Detail;
	/**
	 * SortIndex is a String, so sorting by it compares text, and "10" comes before "9".
	 */
	private String SortIndex;// 排序索引
	/**
	 * IsUrl is a String rather than a boolean, and nothing here interprets its value.
	 */
	private String IsUrl;//是否url
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getImageFile() {
		return ImageFile;
	}
	public void setImageFile(String imageFile) {
		ImageFile = imageFile;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(String sortIndex) {
		SortIndex = sortIndex;
	}
	public String getIsUrl() {		
		return IsUrl;
	}
	public void setIsUrl(String IsUrl) {
		this.IsUrl = IsUrl;
	}
	@Override
	public String toString() {
		// Null fields print as the text null, for example Url=null.
		return "Service [Id=" + Id + ", ImageFile=" + ImageFile + ", Url="
				+ Url + ", Detail=" + Detail + ", SortIndex=" + SortIndex
				+ ", IsUrl=" + IsUrl + "]";
	}
	
	
}
