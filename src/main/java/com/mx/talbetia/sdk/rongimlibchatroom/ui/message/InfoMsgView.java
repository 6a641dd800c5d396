/*
 * Fills a chat-room row for an information notice: the constructor inflates the info layout into
 * this view and keeps its name and info text views, and setContent copies the sender name and the
 * notice text into them. A null message is ignored, and a missing name or text leaves the earlier
 * value of that view in place.
 */
package com.mx.talbetia.sdk.rongimlibchatroom.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mx.store4247.R;

import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

public class InfoMsgView extends BaseMsgView {
  private TextView username;
  private TextView infoText;

  public InfoMsgView(Context context) {
    super(context);
    View view = LayoutInflater.from(getContext()).inflate(R.layout.rong_msg_info_view, this);
    username = (TextView) view.findViewById(com.mx.store62140.R.id.username);
    infoText = (TextView) view.findViewById(com.mx.store62140.R.id.info_text);
  }

  @Override public void setContent(MessageContent contents) {
    // The cast throws for any other message type, so only InformationNotificationMessage may be
    // passed.
    InformationNotificationMessage messageContent = (InformationNotificationMessage) contents;
    if (messageContent == null || messageContent.equals("")) {
      return;
    }
    if (messageContent.getUserInfo() != null && null != messageContent.getUserInfo().getName()) {
      username.setText(messageContent.getUserInfo().getName() + "");
    }
    if (null != messageContent.getMessage()) {
      // Set as plain text, with no emoji parsing, unlike the text and gift rows.
      infoText.setText(messageContent.getMessage());
    }
  }
}
