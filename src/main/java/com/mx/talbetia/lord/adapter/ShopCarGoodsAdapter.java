/*
 * Binds cart_item rows from string maps. It keeps the cart selection in two shared maps keyed by
 * the row position as a string: isCheckedMap holds each row's checked flag, and isCheckedMapID
 * holds only the checked keys. Checking a box and deleting a row both end with handler message 0.
 * Delete first sends a DELCART request, and only on code 1000 does it remove the row and shift the
 * selection keys.
 */
package com.mx.talbetia.lord.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store62140.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cart rows. A row's check box sets its position in Database.isCheckedMap and isCheckedMapID and
 * sends message 0, so the cart recounts. In edit mode (but_List holds "but_List") each row offers
 * delete, which removes the row from the backend cart and from the list.
 */
public class ShopCarGoodsAdapter extends RowAdapter<LinkedHashTreeMap<String, String>> {
	private final Context context;
	private final ArrayList<String> but_List;
	private final Handler handler;

	public ShopCarGoodsAdapter(Context context, ArrayList<LinkedHashTreeMap<String, String>> list,
			ArrayList<String> but_List, Handler handler) {
		super(list);
		this.context = context;
		this.but_List = but_List;
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
		}
		LinkedHashTreeMap<String, String> row = list.get(position);
		((TextView) convertView.findViewById(R.id.cart_name)).setText(row.get("name"));
		// When jifen is "1", balance is shown as it is. Otherwise a prefix string is followed by
		// dprice when it is present and nonzero, else by price. For example, dprice "0.00" parses
		// to 0, so price is shown.
		String price = "1".equals(row.get("jifen")) ? row.get("balance")
				: context.getString(R.id.periphery_integral_img)
						+ (row.get("dprice") != null && Float.parseFloat(row.get("dprice")) != 0 ? row.get("dprice")
								: row.get("price"));
		((TextView) convertView.findViewById(R.id.cart_price)).setText(price);
		((TextView) convertView.findViewById(R.id.cart_count)).setText("x" + row.get("count"));
		ServiceDialog.setPicture(row.get("goods_img"), (ImageView) convertView.findViewById(R.id.cart_image),
				ImageView.ScaleType.CENTER_CROP);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.cart_check);
		// A missing entry counts as unchecked. Setting the state here also clears state left on a
		// recycled view.
		check.setChecked(Boolean.TRUE.equals(Database.isCheckedMap.get(String.valueOf(position))));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = String.valueOf(position);
				// isChecked already reflects the toggle this click made.
				Database.isCheckedMap.put(key, check.isChecked());
				if (check.isChecked()) {
					Database.isCheckedMapID.put(key, key);
				} else {
					Database.isCheckedMapID.remove(key);
				}
				handler.sendEmptyMessage(0);
			}
		});
		View delete = convertView.findViewById(R.id.cart_delete);
		// but_List is read only when a row is bound, so switching edit mode needs
		// notifyDataSetChanged to show or hide delete.
		delete.setVisibility(but_List.contains("but_List") ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(position);
			}
		});
		return convertView;
	}

	/** Removes the row at position from the backend cart, then from the list and the selection. */
	private void delete(final int position) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("id", list.get(position).get("id"));
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "DELCART");
		request.put("param", param);
		// With an empty extra and no container, no loading text is shown.
		final PublicGetTask task = new PublicGetTask("", context, null, JsonHelper.toJson(request),
				HttpURL.HTTP_LOGIN);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// onSucceed fires for any backend answer, so a code other than 1000 goes to the
				// same toast as no answer.
				if (task.code != 1000) {
					onFailed();
					return;
				}
				list.remove(position);
				// Rows after the removed one move up one place, and their selection with them.
				HashMap<String, Boolean> checked = new HashMap<String, Boolean>();
				// isCheckedMapID is rebuilt from scratch, together with the new flags.
				Database.isCheckedMapID.clear();
				for (int i = 0; i < list.size(); i++) {
					// New index i takes old key i if it came before the removed row, and old key
					// i+1 if it came after. Removing row 1 from [A, B, C] with C checked: new row
					// 1 reads old key 2, which is true.
					Boolean on = Database.isCheckedMap.get(String.valueOf(i < position ? i : i + 1));
					checked.put(String.valueOf(i), Boolean.TRUE.equals(on));
					if (Boolean.TRUE.equals(on)) {
						Database.isCheckedMapID.put(String.valueOf(i), String.valueOf(i));
					}
				}
				// The shared map is cleared and refilled instead of replaced, so every holder of
				// that map object sees the new keys.
				Database.isCheckedMap.clear();
				Database.isCheckedMap.putAll(checked);
				// Rebinding gives each row the position and listeners that match the shortened
				// list.
				notifyDataSetChanged();
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onFailed() {
				Toast.makeText(context, context.getString(R.id.content), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
