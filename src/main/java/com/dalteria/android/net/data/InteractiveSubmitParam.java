/*
 * Collects the values sent when a user submits an interactive post: the operation, who posts, the
 * text, contact details and attached photos. Only RentCode has a default, so every other field is
 * 0 or null until its setter runs.
 */
package com.dalteria.android.net.data;

public class InteractiveSubmitParam {
	// 操作类型
	private int OperationType;

	/**
	 * Defaults to the same fixed paper code as the other request holders, and may be replaced with
	 * setRentCode.
	 */
	private String RentCode = "8908";

	private String Title;
	
	private String LogInName;
	
	private String Comment;
	
	/**
	 * AccountType has no default, so it is 0 if left unset.
	 */
	private int AccountType;
	
	private String UserName;
	
	private String UserTel;
	
	/**
	 * The name is kept as spelled, and the getter and setter follow that spelling, so callers must
	 * use it too.
	 */
	private String LastUpdatePromgram;
	
	/**
	 * The photo list travels as one String, so the caller must encode it before calling the
	 * setter.
	 */
	private String JsonDataListPhotoDraft;
	
	private String SID;
	
	private String Token;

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

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getLogInName() {
		return LogInName;
	}

	public void setLogInName(String logInName) {
		LogInName = logInName;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public int getAccountType() {
		return AccountType;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserTel() {
		return UserTel;
	}

	public void setUserTel(String userTel) {
		UserTel = userTel;
	}

	public String getLastUpdatePromgram() {
		return LastUpdatePromgram;
	}

	public void setLastUpdatePromgram(String lastUpdatePromgram) {
		LastUpdatePromgram = lastUpdatePromgram;
	}

	public String getJsonDataListPhotoDraft() {
		return JsonDataListPhotoDraft;
	}

	public void setJsonDataListPhotoDraft(String jsonDataListPhotoDraft) {
		JsonDataListPhotoDraft = jsonDataListPhotoDraft;
	}

	public String getSID() {
		return SID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
	
}
