/*
 * Carries the Code/Message envelope directly rather than through a generic parent, with a list of
 * FindHotData as its payload.
 */
package com.dalteria.android.bean.shop;

import com.dalteria.android.bean.news.FindHotData;

import java.util.ArrayList;
import java.util.List;

/** 发现页图文/热点列表 */
public class TopArtResult {
	private int Code;
	private String Message;
	private List<FindHotData> Data;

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

	public List<FindHotData> getData() {
		// Never returns null: when Data is missing, the getter returns a fresh empty ArrayList, so
		// adding to that list leaves this object unchanged.
		return Data != null ? Data : new ArrayList<FindHotData>();
	}

	public void setData(List<FindHotData> data) {
		this.Data = data;
	}
}
