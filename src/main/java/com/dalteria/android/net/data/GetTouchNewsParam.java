/*
 * Wraps one Nid string with no default, so it is null until setNid is called.
 */
package com.dalteria.android.net.data;

public class GetTouchNewsParam {
	private String Nid;

	public String getNid() {
		return Nid;
	}

	public void setNid(String nid) {
		Nid = nid;
	}

}
