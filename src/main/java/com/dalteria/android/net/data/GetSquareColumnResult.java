/*
 * Holds a page of SquareColumn entries together with the total record count, the page count and a
 * message.
 */
package com.dalteria.android.net.data;

import com.dalteria.android.data.SquareColumn;

import java.util.ArrayList;
import java.util.List;

public class GetSquareColumnResult {
	private int RecordsetCount;
	private int AllPage;
	private String Message;
	
	/**
	 * Starts as an empty list, so getData returns an empty list rather than null until setData
	 * replaces it. The getter hands out the list itself, not a copy.
	 */
	private List<SquareColumn> Data = new ArrayList<SquareColumn>();

	public int getRecordsetCount() {
		return RecordsetCount;
	}

	public void setRecordsetCount(int recordsetCount) {
		RecordsetCount = recordsetCount;
	}

	public int getAllPage() {
		return AllPage;
	}

	public void setAllPage(int allPage) {
		AllPage = allPage;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<SquareColumn> getData() {
		return Data;
	}

	public void setData(List<SquareColumn> data) {
		Data = data;
	}
	
}
