package com.mx.talbetia.lord.net.http;

/**
 * Every backend address, built from one setting: the system property "store.server" (host:port),
 * which defaults to the backend on this machine.
 */
public class HttpURL {
	public static final String SERVER = "http://" + System.getProperty("store.server", "127.0.0.1:8089");
	/** The general request address. */
	public static final String HTTP_LOGIN = SERVER + "/api";
	/** Alipay order signing for PB goods. */
	public static final String HTTP_LOGIN3 = SERVER + "/pay/sign";
	/** The invitation link; the uid is appended. */
	public static final String HTTP_LOGIN9 = SERVER + "/invite?uid=";
	/** WeChat prepay for PB goods. */
	public static final String HTTP_LOGIN16 = SERVER + "/pay/wx";
	/** PB goods orders and addresses. */
	public static final String HTTP_LOGIN17 = SERVER + "/pb";
	/** Where Alipay reports a PB payment. */
	public static final String HTTP_LOGIN19 = SERVER + "/pay/notify";
	/** Shake prize addresses. */
	public static final String HTTP_LOGIN23 = SERVER + "/shake";
	/** Live-stream orders. */
	public static final String HTTP_LOGIN27 = SERVER + "/live";
}
