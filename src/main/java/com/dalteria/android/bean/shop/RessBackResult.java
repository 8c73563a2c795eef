package com.dalteria.android.bean.shop;

/** 修改/新增地址结果 /api/User/Address/update */
public class RessBackResult {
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
