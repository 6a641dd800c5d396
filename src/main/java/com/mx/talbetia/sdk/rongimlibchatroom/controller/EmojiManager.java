/*
 * Walks the text one code point at a time and gives a size span to each code point in
 * 0x1F300–0x1FAFF or 0x2600–0x27BF, leaving other characters as they are.
 */
package com.mx.talbetia.sdk.rongimlibchatroom.controller;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Emoji in chat text.
 */
public class EmojiManager {
	/** Returns the text with each emoji character sized to textSize pixels. */
	public static CharSequence parse(String text, float textSize) {
		SpannableString spannable = new SpannableString(text);
		for (int i = 0; i < text.length();) {
			int codePoint = text.codePointAt(i);
			// A surrogate pair takes two chars, so stepping by charCount keeps i on code point
			// starts; 0x1F600, for example, spans two chars.
			int length = Character.charCount(codePoint);
			if (isEmoji(codePoint)) {
				spannable.setSpan(new AbsoluteSizeSpan((int) textSize), i, i + length,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			i += length;
		}
		return spannable;
	}

	private static boolean isEmoji(int codePoint) {
		return (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
	}
}
