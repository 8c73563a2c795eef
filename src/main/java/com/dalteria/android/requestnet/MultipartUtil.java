/*
 * Forwards to RequestParamUtil.createFormPart, so a null value is sent as an empty text field.
 */
package com.dalteria.android.requestnet;

import okhttp3.MultipartBody;

/**
 * multipart 表单参数（同 {@link RequestParamUtil}）
 */
public class MultipartUtil {

	public static MultipartBody.Part createPart(String name, String value) {
		return RequestParamUtil.createFormPart(name, value);
	}
}
