/*
 * Binds each record_item from its map: the name, a status text chosen by whether status is "2",
 * the picture and a share view. The click listener is set again on every bind and captures the
 * current record. A recycled view therefore always shares the record it shows now. The screen that
 * owns the handler decides what message 1 does with the bundle.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store62140.R;

import java.util.ArrayList;

/**
 * Purchase record rows: picture, name and status. An announced record that the user won
 * (status "2", win "1") offers sharing, which sends message 1 with cid, bid and the user's token
 * to the screen's handler.
 */
public class PBuyingListAdapter extends RowAdapter<LinkedHashTreeMap<String, Object>> {
	private final Context context;
	private final Handler handler;

	public PBuyingListAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list, Handler handler) {
		super(list);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
		}
		final LinkedHashTreeMap<String, Object> record = list.get(position);
		((TextView) convertView.findViewById(R.id.record_name)).setText(String.valueOf(record.get("name")));
		((TextView) convertView.findViewById(R.id.record_status)).setText(
				"2".equals(record.get("status")) ? R.string.records_announced : R.string.records_hasin);
		ServiceDialog.setPicture((String) record.get("picture"), (ImageView) convertView.findViewById(R.id.record_image),
				ImageView.ScaleType.CENTER_CROP);
		View share = convertView.findViewById(R.id.record_share);
		// GONE hides the share view without leaving space for it in rows that can't share.
		share.setVisibility("2".equals(record.get("status")) && "1".equals(record.get("win")) ? View.VISIBLE
				: View.GONE);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("cid", String.valueOf(record.get("cid")));
				bundle.putString("bid", String.valueOf(record.get("bid")));
				// A logged-out user sends a null token instead of stopping the click.
				bundle.putString("token", Database.USER_MAP == null ? null : Database.USER_MAP.get("token"));
				// obtainMessage gives a message bound to this handler with what set to 1.
				Message message = handler.obtainMessage(1);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
		return convertView;
	}
}
