/*
 * Wraps a single phone number for a request. It is null until setPhone is called.
 */
package com.dalteria.android.net.data;

public class FindPasswordJsonParam {
	private String Phone;

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}
	
}
