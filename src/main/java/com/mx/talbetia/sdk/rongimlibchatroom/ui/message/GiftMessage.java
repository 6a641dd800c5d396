package com.mx.talbetia.sdk.rongimlibchatroom.ui.message;

import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in the chat room: the gift's text, with the sender's user info.
 */
public class GiftMessage extends MessageContent {
	private final String content;

	public GiftMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
