/*
 * Builds text multipart form fields and turns null values into empty strings, so each named field
 * is present in the form.
 */
package com.dalteria.android.requestnet;

import okhttp3.MultipartBody;

/**
 * multipart 表单参数
 */
public class RequestParamUtil {

	private RequestParamUtil() {
	}

	/** 文本表单字段；null 作为空串发送 */
	public static MultipartBody.Part createFormPart(String name, String value) {
		return MultipartBody.Part.createFormData(name, value == null ? "" : value);
	}

	/** 文本表单字段，值按字符串发送 */
	public static MultipartBody.Part createPart(String name, Object value) {
		// Non-string values go through String.valueOf, so 3 is sent as "3". Null is caught first
		// because String.valueOf on a null Object gives the text "null".
		return createFormPart(name, value == null ? "" : String.valueOf(value));
	}
}
