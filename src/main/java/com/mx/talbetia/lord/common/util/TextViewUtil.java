package com.mx.talbetia.lord.common.util;

/**
 * Text clean-up for names shown in narrow views.
 */
public class TextViewUtil {
	/**
	 * Turns full-width brackets and punctuation into their half-width forms, so that lines break
	 * evenly, and trims the ends.
	 */
	public static String StringFilter(String str) {
		return str.replace("【", "[").replace("】", "]").replace("！", "!").replace("：", ":")
				.replace("，", ",").replace("（", "(").replace("）", ")").trim();
	}
}
