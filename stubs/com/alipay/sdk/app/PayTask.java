package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call. Payment is billing and is not rebuilt: this takes
 * no money and answers every order "not paid" (6001). Only a test may set resultStatus to make it
 * answer otherwise.
 */
public class PayTask {
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** Answers Alipay's result string for the signed order. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String paid = "9000".equals(resultStatus) ? orderInfo : "";
		return "resultStatus={" + resultStatus + "};result={" + paid + "};memo={stand-in, no payment made}";
	}
}
