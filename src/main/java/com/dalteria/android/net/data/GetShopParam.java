/*
 * Identifies one merchant by index and carries a token for a shop request. The index is 0 and the
 * token null until set.
 */
package com.dalteria.android.net.data;

public class GetShopParam {
	private int MerchantIdx;
	private String Token;
	
	public int getMerchantIdx() {
		return MerchantIdx;
	}
	public void setMerchantIdx(int merchantIdx) {
		MerchantIdx = merchantIdx;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	
}
