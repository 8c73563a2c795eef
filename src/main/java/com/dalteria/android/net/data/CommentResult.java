/*
 * Holds one page of a list reply: total record count, page count, message and the DataColumn rows.
 * It does not extend Result, so no state screening applies, and Data stays null until set.
 */
package com.dalteria.android.net.data;

import com.dalteria.android.data.DataColumn;

import java.util.List;

/**
 * 文章评论的Result
 */
public class CommentResult {
	private int RecordsetCount;
	private int AllPage;
	private String Message;
	private List<DataColumn> Data;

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

	public List<DataColumn> getData() {
		return Data;
	}

	public void setData(List<DataColumn> data) {
		Data = data;
	}

}
