/*
 * Holds the check code and the new password that are sent together in one password-change request.
 * Both stay null until their setters run.
 */
package com.dalteria.android.net.data;

public class FindPasswordChangepdParam {
	private String CheckCode;
	private String NewPwd;
	
	public String getCheckCode() {
		return CheckCode;
	}
	public void setCheckCode(String checkCode) {
		CheckCode = checkCode;
	}
	public String getNewPwd() {
		return NewPwd;
	}
	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
	
}
