/*
 * Request holder whose only value is the fixed text TRUE. It can be read through getJSON, and
 * there is no setter to change it.
 */
package com.dalteria.android.net.data;

public class GetCityListParam {
	private String JSON = "TRUE";

	public String getJSON() {
		return JSON;
	}

}
