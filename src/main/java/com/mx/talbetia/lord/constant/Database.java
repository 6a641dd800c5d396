package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's shared in-memory state: the logged-in user, the lists the screens and their tasks
 * share, the cart selection and the theme colours.
 */
public class Database {
	/** The logged-in user (uid, token, cid, ...); null while logged out. */
	public static LinkedHashTreeMap<String, String> USER_MAP = null;
	/** The category tree: top-level entries, each with "children", each with "children". */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>();
	public static ArrayList<LinkedHashTreeMap<String, Object>> GOODS_INTEGRAL_GIVE_LIST = null;
	public static ArrayList<LinkedHashTreeMap<String, Object>> IR_GOODS_LIST = null;
	public static ArrayList<LinkedHashTreeMap<String, Object>> MYVIP_LIST = null;
	public static ArrayList<LinkedHashTreeMap<String, String>> SHOPCAR_LIST = null;
	public static HashMap<String, Boolean> isCheckedMap = null;
	public static HashMap<String, String> isCheckedMapID = null;
	/** The address picked in AddressActivity, read by the order screens. */
	public static LinkedHashTreeMap<String, String> ADDRESS_MAP2 = null;
	/** The goods a live-stream checkout is for, set by the host before it starts the screen. */
	public static LinkedHashTreeMap<String, Object> LiveShoppingMap = null;
	/** The shop's logo url, shared with the invitation. */
	public static String MYLOG = "";

	public static int colorvalue_background_main = 0xFFF2F2F2;
	public static int colorvalue_default_maintone = 0xFFE8491D;
	public static int colorvalue_font_main = 0xFF333333;
}
