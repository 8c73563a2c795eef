/*
 * Collects device details for a request: platform, OS version, phone number, GPS, screen point
 * text and keys. The constructor fixes NewspaperGroupIdx at "8908", the same value other parameter
 * classes preset, and every other field stays null until its setter runs.
 */
package com.dalteria.android.net.data;

public class FacilityParam {

	private String KeyType ;
	private String Uid ;
	private String Key ;
	private String MobileType ;//移动类别
	private String DeviceToken ;//苹果token
	/**
	 * telNumber and osVer start lowercase, unlike their neighbours, while their accessors still
	 * use capitalised names such as getTelNumber.
	 */
	private String telNumber ;//电话号码
	private String Mobileplat ;//移动平台
	private String osVer ;  //移动版本
	private String GPS ;//GPS
	private String ScreenPoint;//ScreenPoint
	private String NewspaperGroupIdx;

	public FacilityParam() {
		NewspaperGroupIdx = "8908";
	}
	
	public String getKeyType() {
		return KeyType;
	}
	public void setKeyType(String keyType) {
		KeyType = keyType;
	}
	public String getUid() {
		return Uid;
	}
	public void setUid(String uid) {
		Uid = uid;
	}
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	
	public String getTelNumber() {
		return telNumber;
	}

	/**
	 * The parameter has the field's own name, so this. is needed; without it the assignment would
	 * set the parameter to itself and leave the field null.
	 */
	public void setTelNumber(String telNumber) {
		this.telNumber = telNumber;
	}

	public String getMobileplat() {
		return Mobileplat;
	}
	public void setMobileplat(String mobileplat) {
		Mobileplat = mobileplat;
	}
	public String getOsVer() {
		return osVer;
	}
	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
	public String getGPS() {
		return GPS;
	}
	public void setGPS(String gPS) {
		GPS = gPS;
	}
	public String getScreenPoint() {
		return ScreenPoint;
	}
	public void setScreenPoint(String screenPoint) {
		ScreenPoint = screenPoint;
	}
	public String getNewspaperGroupIdx() {
		return NewspaperGroupIdx;
	}
	public void setNewspaperGroupIdx(String newspaperGroupIdx) {
		NewspaperGroupIdx = newspaperGroupIdx;
	}

	public String getMobileType() {
		return MobileType;
	}

	public void setMobileType(String mobileType) {
		MobileType = mobileType;
	}
}
