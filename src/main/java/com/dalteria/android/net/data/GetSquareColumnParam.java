/*
 * Request holder whose menu type defaults to 5 and may be replaced. The JSON flag is fixed to TRUE
 * and has only a getter.
 */
package com.dalteria.android.net.data;

public class GetSquareColumnParam {
	private int MenuTypeInClassify = 5;
	private String JSON = "TRUE";
	
	public int getMenuTypeInClassify() {
		return MenuTypeInClassify;
	}
	public void setMenuTypeInClassify(int menuTypeInClassify) {
		MenuTypeInClassify = menuTypeInClassify;
	}
	public String getJSON() {
		return JSON;
	}
}
