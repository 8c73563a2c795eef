/*
 * Carries four string request parameters; the constructor presets Nid to "8908" and Token to an
 * empty string, while TypeId and Pidx stay null until set.
 */
package com.dalteria.android.net.data;

public class ClassifyParam {
	
	private String Nid;
	private String Token;
	private String TypeId;
	private String Pidx;
	
	public ClassifyParam(){
		Nid ="8908";
		Token = "";
	}
	
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getNid() {
		return Nid;
	}
	public void setNid(String nid) {
		Nid = nid;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getPidx() {
		return Pidx;
	}
	public void setPidx(String pidx) {
		Pidx = pidx;
	}
}
