/*
 * Splits the raw string on semicolons and copies the text inside each key={...} into resultStatus,
 * result or memo. Fields stay empty strings when the input is empty or a key is missing, and
 * toString rebuilds the same layout from the three fields.
 */
package com.dalteria.android.util;

import android.text.TextUtils;

/**
 * 支付宝支付结果解析。
 * PayTask.pay() 返回形如 "resultStatus={9000};memo={...};result={...}" 的字符串,
 * 本类把三段分别取出。resultStatus: 9000 成功, 8000 处理中, 6001 用户取消, 6002 网络错误, 4000 失败。
 * 没有装支付宝时 SDK 给出的不是 9000,调用方按未支付处理。
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			}
			// "resultStatus" also starts with "result", so the inner check keeps the status
			// segment from overwriting result.
			if (resultParam.startsWith("result")) {
				if (!resultParam.startsWith("resultStatus")) {
					result = gatValue(resultParam, "result");
				}
			}
			if (resultParam.startsWith("memo")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

	/** 取出 key={value} 中的 value */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// lastIndexOf takes the final closing brace, so braces nested in the value survive; for
		// example, memo={a{b}} yields a{b}. If no brace follows the prefix, the value runs to the
		// end of the segment.
		int end = content.lastIndexOf("}");
		if (end < start) {
			end = content.length();
		}
		return content.substring(start, end);
	}

	/** @return 支付状态码 */
	public String getResultStatus() {
		return resultStatus;
	}

	/** @return 提示信息 */
	public String getMemo() {
		return memo;
	}

	/** @return 支付结果数据 */
	public String getResult() {
		return result;
	}
}
