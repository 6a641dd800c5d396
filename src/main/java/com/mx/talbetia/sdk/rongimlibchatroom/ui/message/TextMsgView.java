/*
 * Fills a chat-room row for a plain text message: the constructor inflates the text layout into
 * this view and keeps its name and message views, and setContent writes the sender name and the
 * emoji-parsed body. A null message is ignored, and a missing name or body leaves that view's
 * earlier text as it was.
 */
package com.mx.talbetia.sdk.rongimlibchatroom.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx.talbetia.sdk.rongimlibchatroom.controller.EmojiManager;
import com.mx.store4247.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class TextMsgView extends BaseMsgView {
  private TextView username;
  private TextView msgText;

  public TextMsgView(Context context) {
    super(context);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.rong_msg_text_view, this);
    username = (TextView) view.findViewById(com.mx.store62140.R.id.username);
    msgText = (TextView) view.findViewById(com.mx.store62140.R.id.msg_text);
  }

  @Override public void setContent(MessageContent contents) {
    // The cast throws for any other message type, so callers must pass only TextMessage here.
    TextMessage messageContent = (TextMessage) contents;
    if (messageContent == null || messageContent.equals("")) {
      return;
    }
    if (messageContent.getUserInfo() != null && null != messageContent.getUserInfo().getName()) {
      username.setText(messageContent.getUserInfo().getName() + "");
    }
    if (null != messageContent.getContent()) {
      // Emoji images are scaled to the message view's text size so they line up with the letters.
      msgText.setText(EmojiManager.parse(messageContent.getContent(), msgText.getTextSize()));
    }
  }
}
