package com.mx.talbetia.lord.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.ui.activity.HomeActivity;

import java.util.ArrayList;

/**
 * Category rows showing each entry's name. At level 1 (the left list) the row set by setbiaoshi
 * is marked in the theme colour; the first row is marked until then.
 */
public class TypeAdapter extends RowAdapter<LinkedHashTreeMap<String, Object>> {
	private final int level;
	private int biaoshi = 0;

	public TypeAdapter(ArrayList<LinkedHashTreeMap<String, Object>> list, int level) {
		super(list);
		this.level = level;
	}

	public void setbiaoshi(int position) {
		biaoshi = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(parent.getContext());
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(24, 32, 24, 32);
		}
		row.setText(String.valueOf(list.get(position).get("name")));
		boolean marked = level == 1 && position == biaoshi;
		row.setTextColor(marked ? HomeActivity.TITLE_COLOR : 0xFF333333);
		row.setBackgroundColor(marked || level != 1 ? 0xFFFFFFFF : 0xFFEEEEEE);
		return row;
	}
}
