/*
 * Extends Result so the accessors' state screening applies, with an empty nested Data class
 * aliased to the Data element.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class FacilityResult extends Result {

	private Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	@XStreamAlias("Data")
	public static class Data {
	}
}
