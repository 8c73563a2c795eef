/*
 * Extends Result for an XML ResultDto element, adding the Data string returned after a submit.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ResultDto")
public class InteractiveSubmitResult extends Result {
	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}
	
	/**
	 * An empty nested type that shares only its name with the String field. Its XStream alias of
	 * Data does not change what getData returns.
	 */
	@XStreamAlias("Data")
	public static class Data {
		
	}
}
