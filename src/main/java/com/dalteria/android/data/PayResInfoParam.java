/*
 * Holds an order ID, a token and an int payment flag for one request, as plain fields with getters
 * and setters. IsPayYet reads 0 when it was never set.
 */
package com.dalteria.android.data;

public class PayResInfoParam {
	private String OrderId;
	private String Token;
	private int IsPayYet;
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public int getIsPayYet() {
		return IsPayYet;
	}
	public void setIsPayYet(int isPayYet) {
		IsPayYet = isPayYet;
	}

	
	
	
}
