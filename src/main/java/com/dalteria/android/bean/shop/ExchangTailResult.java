package com.dalteria.android.bean.shop;

/** 兑换详情 */
public class ExchangTailResult {
	private int Code;
	private String Message;
	private Object Data;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		this.Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		this.Message = message;
	}

	public Object getData() {
		return Data;
	}

	public void setData(Object data) {
		this.Data = data;
	}
}
