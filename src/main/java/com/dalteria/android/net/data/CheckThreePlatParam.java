package com.dalteria.android.net.data;

/**
 * The constructor stores arguments unchecked. Unlike other params here, the group id has no 8908
 * default and must be passed in. Its field ends in Id rather than Idx.
 */
public class CheckThreePlatParam {

	//报纸ID
	private String NewsPaperGroupId;
	//设备key
	private String DeviceKey;
	//绑定的第三方平台 qq weixin
	private String Platform;
	//Token 值
	private String AccessToken;
	//用户标识
	private String OpenId;
	/**
	 * @param newsPaperGroupId 报纸ID
	 * @param deviceKey 设备key
	 * @param platform 绑定的第三方平台 qq weixin
	 * @param accessToken Token 值
	 * @param openId 用户标识
	 */
	public CheckThreePlatParam(String newsPaperGroupId, String deviceKey,
			String platform, String accessToken, String openId) {
		super();
		NewsPaperGroupId = newsPaperGroupId;
		DeviceKey = deviceKey;
		Platform = platform;
		AccessToken = accessToken;
		OpenId = openId;
	}
	public String getNewsPaperGroupId() {
		return NewsPaperGroupId;
	}
	public void setNewsPaperGroupId(String newsPaperGroupId) {
		NewsPaperGroupId = newsPaperGroupId;
	}
	public String getDeviceKey() {
		return DeviceKey;
	}
	public void setDeviceKey(String deviceKey) {
		DeviceKey = deviceKey;
	}
	public String getPlatform() {
		return Platform;
	}
	public void setPlatform(String platform) {
		Platform = platform;
	}
	public String getAccessToken() {
		return AccessToken;
	}
	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}
	public String getOpenId() {
		return OpenId;
	}
	public void setOpenId(String openId) {
		OpenId = openId;
	}
	
}
