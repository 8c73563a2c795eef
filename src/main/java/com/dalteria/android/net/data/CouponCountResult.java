/*
 * Page-style reply whose counts are kept as strings, unlike CommentResult's ints, so callers must
 * parse them.
 */
package com.dalteria.android.net.data;

import com.dalteria.android.data.DateColumn;

import java.util.ArrayList;
import java.util.List;

public class CouponCountResult {

	private String RecordsetCount ;
	private String AllPage; 
	private String Message ; 
	/**
	 * Data starts as an empty list, so getData never returns null unless setData(null) is called.
	 */
	private List<DateColumn> Data = new ArrayList<DateColumn>();
	
	public String getRecordsetCount() {
		return RecordsetCount;
	}
	public void setRecordsetCount(String recordsetCount) {
		RecordsetCount = recordsetCount;
	}
	public String getAllPage() {
		return AllPage;
	}
	public void setAllPage(String allPage) {
		AllPage = allPage;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public List<DateColumn> getData() {
		return Data;
	}
	public void setData(List<DateColumn> data) {
		Data = data;
	}
	
}
