/*
 * Maps an XML ResultDto element onto Result, adding one Data string that carries the server time.
 */
package com.dalteria.android.net.data;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ResultDto")
public class GetLastUpdateTimeResult extends Result {
	// 服务器端的时间
	private String Data = "";

	/**
	 * Data defaults to the empty string, so this returns non-null unless setData(null) was called.
	 */
	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
