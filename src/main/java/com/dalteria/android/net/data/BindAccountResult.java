/*
 * XStream maps a Result element onto this class, which adds a user number and a nested Data
 * element holding a token id to the common Result fields.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 登录
 */
@XStreamAlias("Result")
public class BindAccountResult extends Result {

	private Data Data;
	private long userid; //用户编号

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}
	
	public long getUserid() {
		return userid;
	}
	
	public void setUserid(long userid) {
		this.userid = userid;
	}

	@XStreamAlias("Data")
	public static class Data{
		
		private String tokenid; //票证编号
		
		public String getTokenid() {
			return tokenid;
		}

		public void setTokenid(String tokenid) {
			this.tokenid = tokenid;
		}
	}
}
