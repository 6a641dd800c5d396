/*
 * Shows one goods_cell per VIP entry. DoubleGoodsAdapter.bindGoods fills the picture, name and
 * price, and this adapter adds the sales line.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.store62140.R;

import java.util.ArrayList;

/**
 * VIP goods rows: picture, name, price and sales.
 */
public class MyVIPGoodsAdapter extends RowAdapter<LinkedHashTreeMap<String, Object>> {
	private final Context context;

	public MyVIPGoodsAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list) {
		super(list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_cell, parent, false);
		}
		DoubleGoodsAdapter.bindGoods(context, convertView, list.get(position));
		TextView sales = (TextView) convertView.findViewById(R.id.goods_cell_sales);
		// bindGoods does not touch the sales view, so it is made visible and filled here.
		sales.setVisibility(View.VISIBLE);
		// vip_sales is a format string that takes the entry's sales value as its argument.
		sales.setText(context.getString(R.string.vip_sales, list.get(position).get("sales")));
		return convertView;
	}
}
