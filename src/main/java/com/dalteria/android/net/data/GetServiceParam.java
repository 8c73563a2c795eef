/*
 * Wraps one Nid string. It defaults to the same fixed code the other request holders use and can
 * be replaced with setNid.
 */
package com.dalteria.android.net.data;

public class GetServiceParam {
	private String Nid = "8908";

	public String getNid() {
		return Nid;
	}

	public void setNid(String nid) {
		Nid = nid;
	}

}
