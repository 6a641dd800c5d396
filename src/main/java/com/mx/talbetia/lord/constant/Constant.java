package com.mx.talbetia.lord.constant;

/**
 * Values every request carries: the logged-in user's uid ("" while logged out) and the app's
 * version code.
 */
public class Constant {
	public static String UID = "";
	public static String VERSIONCODE = "1";
}
