/*
 * Plain data holder for one comment record, with getters and setters only and no checks or
 * conversions. Numeric ids and counts are ints, while Uid, Token, Ip and PostDate are kept as
 * text.
 */
package com.dalteria.android.net.data;

public class ConenttaColuData {
	private int Idx; // 用户发言ID
	private int UserIdx; // 用户预留名称ID

	/**
	 * Uid is a String id kept apart from the int Idx; nothing here links the two.
	 */
	private String Uid;//评论id
	private String Token;//用户token标示
	private int TypeValue;// 发言类型
	private int TableIndex;// 文章id
	private String UserName;//用户昵称
	private String Detail;// 发言内容
	private String Ip;// IP
	private int FlowIdx; // 评论楼层数
	/**
	 * FloorIdx and FlowIdx differ by one letter and hold different numbers, so check which one a
	 * caller means before changing either.
	 */
	private int FloorIdx; //关联楼层数
	private int Value;
	private int Expense;//支持/反对数
	/**
	 * PostDate is raw text; nothing here parses or validates its format.
	 */
	private String PostDate;//评论时间
	private String FloorData;//被评论内容
	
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
