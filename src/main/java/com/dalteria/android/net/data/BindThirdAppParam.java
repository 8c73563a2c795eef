package com.dalteria.android.net.data;

/**
 * This is a plain holder with no defaults or checks, so null or empty arguments are kept as given.
 * IsBind is text, so pass "0" or "1" as strings.
 */
public class BindThirdAppParam {

	//登录凭证
	private String Token ;
	//0：绑定 1：解绑
	private String IsBind ;
	//绑定的第三方平台 qq weixin sinaweibo
	private String Platform ;
	//Token 值
	private String AccessToken ;
	//用户标识
	private String OpenId;
	/**
	 * @param token 登录凭证
	 * @param isBind 0：绑定 1：解绑
	 * @param platform 绑定的第三方平台 qq weixin sinaweibo
	 * @param accessToken Token 值
	 * @param openId 用户标识
	 */
	public BindThirdAppParam(String token, String isBind, String platform,
			String accessToken, String openId) {
		super();
		Token = token;
		IsBind = isBind;
		Platform = platform;
		AccessToken = accessToken;
		OpenId = openId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getIsBind() {
		return IsBind;
	}
	public void setIsBind(String isBind) {
		IsBind = isBind;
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
