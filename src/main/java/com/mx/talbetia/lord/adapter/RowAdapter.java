package com.mx.talbetia.lord.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * An adapter with one row for each entry of a list; a null list has no rows.
 */
abstract class RowAdapter<T> extends BaseAdapter {
	protected final ArrayList<T> list;

	RowAdapter(ArrayList<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
