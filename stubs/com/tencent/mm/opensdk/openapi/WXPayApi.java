package com.tencent.mm.opensdk.openapi;

import java.util.Map;

/**
 * Stand-in for the WeChat payment SDK. Payment is billing and is not rebuilt: this takes no money
 * and answers every payment "not paid" (ERR_USER_CANCEL). Only a test may set errCode to make it
 * answer otherwise. Prepay fields without a prepayid answer ERR_COMM.
 */
public class WXPayApi {
	public static final int ERR_OK = 0;
	public static final int ERR_COMM = -1;
	public static final int ERR_USER_CANCEL = -2;
	public static int errCode = ERR_USER_CANCEL;

	public static int pay(Map<?, ?> prepay) {
		return prepay.get("prepayid") == null ? ERR_COMM : errCode;
	}
}
