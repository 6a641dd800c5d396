package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.store62140.R;

import java.util.ArrayList;

/**
 * VIP goods rows: picture, name, price and sales.
 */
public class MyVIPGoodsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<LinkedHashTreeMap<String, Object>> list;

	public MyVIPGoodsAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list) {
		this.context = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_cell, parent, false);
		}
		DoubleGoodsAdapter.bindGoods(context, convertView, list.get(position));
		TextView sales = (TextView) convertView.findViewById(R.id.goods_cell_sales);
		sales.setVisibility(View.VISIBLE);
		sales.setText(context.getString(R.string.vip_sales, list.get(position).get("sales")));
		return convertView;
	}
}
