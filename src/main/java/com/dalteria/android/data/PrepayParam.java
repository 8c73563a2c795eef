/*
 * Holds the token, pay way and order ID for a prepay request as three strings with getters and
 * setters. Nothing is checked, and each value stays null until it is set.
 */
package com.dalteria.android.data;

public class PrepayParam {

    private String Token;
    private String PayWay;
    private String OrderID;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getPayWay() {
		return PayWay;
	}

	public void setPayWay(String payWay) {
		PayWay = payWay;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
}
