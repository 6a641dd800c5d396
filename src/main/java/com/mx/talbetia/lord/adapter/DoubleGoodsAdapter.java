/*
 * Lays out the goods list two to a row, so row p shows entries 2p and 2p+1. An odd count leaves
 * the right cell of the last row blank. getView builds a row with two goods_cell children once and
 * binds them again each time the row is reused. bindGoods fills the shared cell fields and is also
 * used by MyVIPGoodsAdapter.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store62140.R;

import java.util.ArrayList;

/**
 * Goods two to a row: each shows its picture, name and price. A null list shows no rows.
 */
public class DoubleGoodsAdapter extends RowAdapter<LinkedHashTreeMap<String, Object>> {
	private final Context context;

	public DoubleGoodsAdapter(Context context, ArrayList<LinkedHashTreeMap<String, Object>> list) {
		super(list);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 goods give (5+1)/2 = 3 rows, and 4 goods give 2.
		return list == null ? 0 : (list.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the left entry of the row.
		return list.get(position * 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// A reused row already holds its two cells, so cells are inflated only when there is no
		// convertView.
		if (row == null) {
			row = new LinearLayout(context);
			for (int i = 0; i < 2; i++) {
				View cell = LayoutInflater.from(context).inflate(R.layout.goods_cell, row, false);
				// Width 0 with weight 1 splits the row evenly between the two cells.
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		for (int i = 0; i < 2; i++) {
			int index = position * 2 + i;
			View cell = row.getChildAt(i);
			// INVISIBLE keeps the blank cell's space, so a lone left cell stays half width. With 5
			// goods, row 2 shows index 4 and hides index 5.
			cell.setVisibility(index < list.size() ? View.VISIBLE : View.INVISIBLE);
			if (index < list.size()) {
				bindGoods(context, cell, list.get(index));
			}
		}
		return row;
	}

	/** Shows one goods' picture, name and price in a goods_cell. */
	static void bindGoods(Context context, View cell, LinkedHashTreeMap<String, Object> goods) {
		((TextView) cell.findViewById(R.id.goods_cell_name)).setText(String.valueOf(goods.get("name")));
		((TextView) cell.findViewById(R.id.goods_cell_price)).setText(
				context.getString(R.id.periphery_integral_img) + goods.get("price"));
		ServiceDialog.setPicture((String) goods.get("picture"), (ImageView) cell.findViewById(R.id.goods_cell_image),
				ImageView.ScaleType.CENTER_CROP);
	}
}
