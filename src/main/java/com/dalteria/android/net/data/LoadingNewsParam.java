/*
 * Carries an operation type and paper code for a news loading request. Unlike the other request
 * holders, RentCode has no default here, so it is null and OperationType is 0 until set.
 */
package com.dalteria.android.net.data;

public class LoadingNewsParam {
	// 操作类型
	private int OperationType;
	// 报纸编码
	private String RentCode;

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public String getRentCode() {
		return RentCode;
	}

	public void setRentCode(String rentCode) {
		RentCode = rentCode;
	}

}
