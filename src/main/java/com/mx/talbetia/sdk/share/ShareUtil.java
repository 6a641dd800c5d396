package com.mx.talbetia.sdk.share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text, its link and its picture's link through Android's share sheet.
 */
public class ShareUtil {
	public static void initOnekeyShare(Context context, String text, String pictureUrl, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url + "\n" + pictureUrl);
		Intent chooser = Intent.createChooser(send, text);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
