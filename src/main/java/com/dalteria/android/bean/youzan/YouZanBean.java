/*
 * Models a response with an int code, a message and a nested Data object that holds an access
 * token plus a cookie name and value. The class has only getters and setters, and its snake_case
 * field names match the JSON keys shown above exactly.
 */
package com.dalteria.android.bean.youzan;

/**
 * 有赞统一登录 /sso/open/login 与初始化 /sso/open/initToken 的应答:
 * {"code":0,"msg":"...","data":{"access_token":"...","cookie_key":"...","cookie_value":"..."}}
 */
public class YouZanBean {
	private int code;
	private String msg;
	private Data data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Carries the token and the cookie key and value pair taken from the response's data object.
	 */
	public static class Data {
		private String access_token;
		private String cookie_key;
		private String cookie_value;

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public String getCookie_key() {
			return cookie_key;
		}

		public void setCookie_key(String cookie_key) {
			this.cookie_key = cookie_key;
		}

		public String getCookie_value() {
			return cookie_value;
		}

		public void setCookie_value(String cookie_value) {
			this.cookie_value = cookie_value;
		}
	}
}
