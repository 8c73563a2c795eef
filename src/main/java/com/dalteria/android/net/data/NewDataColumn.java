/*
 * Holds one record with identifying indexes, user details, text, numeric amounts and a post date.
 * Each field sits behind a plain getter and setter with no logic or checks between them.
 */
package com.dalteria.android.net.data;

public class NewDataColumn {
	
	/**
	 * Int fields start at 0 and String fields at null, so an unset field can't be told apart from
	 * a real 0 without other context.
	 */
	private int Idx;
	
	private int UserIdx;
	
	private String Uid;
	
	private String Token;
	
	private int TypeValue;
	
	private int TableIndex;
	
	private String UserName;
	
	private String Detail;
	
	/**
	 * Ip is a plain String, and its format isn't checked.
	 */
	private String Ip;
	
	private int FlowIdx;
	
	private int FloorIdx;
	
	/**
	 * Value and Expense accept any int, including negatives, and no range is enforced.
	 */
	private int Value;
	
	private int Expense;
	
	/**
	 * PostDate is text, as in the other holders, so callers parse it themselves.
	 */
	private String PostDate;
	
	/**
	 * FloorData is a single String, and any structure inside it is left to the code that reads it.
	 */
	private String FloorData;

	public int getIdx() {
		return Idx;
	}

	public void setIdx(int idx) {
		Idx = idx;
	}

	public int getUserIdx() {
		return UserIdx;
	}

	public void setUserIdx(int userIdx) {
		UserIdx = userIdx;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getTypeValue() {
		return TypeValue;
	}

	public void setTypeValue(int typeValue) {
		TypeValue = typeValue;
	}

	public int getTableIndex() {
		return TableIndex;
	}

	public void setTableIndex(int tableIndex) {
		TableIndex = tableIndex;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getIp() {
		return Ip;
	}

	public void setIp(String ip) {
		Ip = ip;
	}

	public int getFlowIdx() {
		return FlowIdx;
	}

	public void setFlowIdx(int flowIdx) {
		FlowIdx = flowIdx;
	}

	public int getFloorIdx() {
		return FloorIdx;
	}

	public void setFloorIdx(int floorIdx) {
		FloorIdx = floorIdx;
	}

	public int getValue() {
		return Value;
	}

	public void setValue(int value) {
		Value = value;
	}

	public int getExpense() {
		return Expense;
	}

	public void setExpense(int expense) {
		Expense = expense;
	}

	public String getPostDate() {
		return PostDate;
	}

	public void setPostDate(String postDate) {
		PostDate = postDate;
	}

	public String getFloorData() {
		return FloorData;
	}

	public void setFloorData(String floorData) {
		FloorData = floorData;
	}

}
