/*
 * Splits Alipay's raw result on semicolons and keeps only the text inside resultStatus's braces; a
 * null string or a missing part leaves the status null.
 */
package com.mx.talbetia.sdk.alipay;

/**
 * Alipay's raw result, "resultStatus={...};result={...};memo={...}", taken apart.
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
