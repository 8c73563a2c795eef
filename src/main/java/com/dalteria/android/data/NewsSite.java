/*
 * Carries site-wide settings parsed from MobileNewsSiteDto XML, among them the app name, the
 * registration switch, the file and data service addresses, and the version. It is neither a
 * database table nor Parcelable, so it exists only as an in-memory object. Every member is a
 * getter and setter pair that makes no checks. XStream maps XML elements to fields by field name,
 * so the elements must match names such as IsAllowRegUser and not these accessor names.
 */
package com.dalteria.android.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 新闻站点信息实体类
 * @说明 （新闻站点实体类）
 */
@XStreamAlias("MobileNewsSiteDto")
public class NewsSite {
	
	/**最后更新时间*/
	private String LastUpdateTime;
	
	/**关于我们*/
	private String AboutInfo;
	
	/**app名称*/
	private String AppName;
	
	/**租赁站点标识符*/
	private String RentCode;
	
	/**是否允许注册*/
	private boolean IsAllowRegUser;
	
	/**fileServiceUrl File服务的地址*/
	private String FileServiceUrl;
	
	/**dataServiceUrl 业务接口的地址*/
	private String DataServiceUrl;
	
	/**租赁站点类型*/
	private int SiteType;
	
	/**
	 * Kept as the string received; nothing here parses or checks it.
	 */
	private String UploadPicType;
	
	/**版本*/
	private String Version;
	
	
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.LastUpdateTime = lastUpdateTime;
	}
	public String getAboutInfo() {
		return AboutInfo;
	}
	public void setAboutInfo(String aboutInfo) {
		this.AboutInfo = aboutInfo;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		this.AppName = appName;
	}
	public String getRentCode() {
		return RentCode;
	}
	public void setRentCode(String rentCode) {
		this.RentCode = rentCode;
	}
	
	/**
	 * Returns false when the XML left the element out, because a boolean field defaults to false.
	 */
	public boolean isIsAllowRegUser() {
		return IsAllowRegUser;
	}
	public void setIsAllowRegUser(boolean isAllowRegUser) {
		IsAllowRegUser = isAllowRegUser;
	}
	/**
	 * Returns the address as received; nothing here validates it, adds a trailing slash or joins
	 * it with a path.
	 */
	public String getFileServiceUrl() {
		return FileServiceUrl;
	}
	public void setFileServiceUrl(String fileServiceUrl) {
		this.FileServiceUrl = fileServiceUrl;
	}
	public String getDataServiceUrl() {
		return DataServiceUrl;
	}
	public void setDataServiceUrl(String dataServiceUrl) {
		this.DataServiceUrl = dataServiceUrl;
	}
	
	/**
	 * Returns 0 when the XML had no SiteType element, since an int field defaults to 0.
	 */
	public int getSiteType() {
		return SiteType;
	}
	public void setSiteType(int siteType) {
		SiteType = siteType;
	}
	public String getUploadPicType() {
		return UploadPicType;
	}
	public void setUploadPicType(String uploadPicType) {
		UploadPicType = uploadPicType;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}
	
	
	
	
}
