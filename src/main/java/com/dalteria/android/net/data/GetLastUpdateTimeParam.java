/*
 * Request holder with two fixed string values, an operation type of 2 and the paper code. Both are
 * exposed only through getters.
 */
package com.dalteria.android.net.data;

public class GetLastUpdateTimeParam {
	
	// 操作类型
	private String OperationType = "2";
	// 报纸编码
	private String RentCode = "8908";

	public String getOperationType() {
		return OperationType;
	}

	public String getRentCode() {
		return RentCode;
	}

}
