package com.mx.talbetia.sdk.rongimlibchatroom.ui.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

/**
 * A chat message row; each kind of message shows its content its own way.
 */
public abstract class BaseMsgView extends RelativeLayout {
	public BaseMsgView(Context context) {
		super(context);
	}

	public abstract void setContent(MessageContent contents);
}
