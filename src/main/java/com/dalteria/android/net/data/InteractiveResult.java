/*
 * Extends Result for an XML ResultDto element, adding one Data string.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ResultDto")
public class InteractiveResult extends Result {

	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}
	
	/**
	 * An empty type named like the field. getData returns the String field, not an instance of
	 * this class.
	 */
	@XStreamAlias("Data")
	public static class Data {
		
	}
}
