/*
 * Builds the checkout screen. onCreate walks the cart rows once to total the checked ones and
 * collect their ids, then looks up the default address. An address picked in AddressActivity comes
 * back through Database.ADDRESS_MAP2 and is shown in onStart, and showAddress keeps its aid.
 * Submitting needs an aid and sends CARTORDER with the collected ids and that aid. The request
 * helper adds uid, versioncode and the token from Database.USER_MAP to every call.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.store62140.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checks out the selected cart rows (from=2: the positions in Database.isCheckedMapID): lists
 * them with their totals, takes the user's default address or one picked in AddressActivity, and
 * orders them with CARTORDER.
 */
public class MyCheckOrderActivity extends BaseActivity implements View.OnClickListener {
	private TextView order_address;
	/**
	 * Holds the ids of the checked cart rows in cart order, one per checked row, for CARTORDER.
	 */
	private final ArrayList<String> ids = new ArrayList<String>();
	/**
	 * Stays null until an address is shown. While it is null, submit is refused and the default
	 * lookup may still fill it; once set, a late default reply no longer replaces the pick.
	 */
	private String aid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_check_order);
		findViewById(R.id.order_title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		order_address = (TextView) findViewById(R.id.order_address);
		findViewById(R.id.order_back).setOnClickListener(this);
		findViewById(R.id.order_edit).setOnClickListener(this);
		findViewById(R.id.order_submit).setOnClickListener(this);
		// The cart's rules: an empty count, or a jifen that is neither 0 nor 1, reuses the previous
		// row's value; a points row (jifen 1) adds its balance and its price as cash.
		float sum = 0, itemSum = 0;
		int balance = 0, itemBalance = 0, count = 0;
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
			LinkedHashTreeMap<String, String> row = Database.SHOPCAR_LIST.get(i);
			// count is read before the checked test, so an unchecked row's count still carries
			// into the next checked row that has none.
			if (row.get("count") != null && row.get("count").length() != 0) {
				count = Integer.parseInt(row.get("count"));
			}
			// The checked cart positions are stored as map values in string form, so position 2 is
			// looked up as "2".
			if (!Database.isCheckedMapID.containsValue(String.valueOf(i))) {
				continue;
			}
			String jifen = row.get("jifen"), price = row.get("price"), dprice = row.get("dprice");
			if (jifen != null && jifen.length() != 0 && Float.parseFloat(jifen) == 0) {
				// A cash row pays dprice when it is set and not zero, and price otherwise. For
				// example, price "10" and dprice "8" with count 2 give itemSum 16.
				itemSum = Float.parseFloat(dprice != null && Float.parseFloat(dprice) != 0 ? dprice : price) * count;
				itemBalance = 0;
			}
			if (jifen != null && jifen.length() != 0 && Float.parseFloat(jifen) == 1) {
				// The balance is cut to an int after multiplying: "1.5" times 3 is 4.5, which
				// gives 4. The cash part is price times count, or 0 when price is missing or zero.
				itemBalance = (int) (Float.parseFloat(row.get("balance")) * count);
				itemSum = price != null && Float.parseFloat(price) != 0 ? Float.parseFloat(price) * count : 0;
			}
			sum += itemSum;
			balance += itemBalance;
			ids.add(row.get("id"));
			rows.add(row.get("name") + "  x" + count);
		}
		((ListView) findViewById(R.id.order_list)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.order_total)).setText(getString(R.string.order_total,
				getString(R.id.periphery_integral_img) + new DecimalFormat("0.00").format(sum), balance));
		// Clearing the pick here means onStart only shows an address picked during this screen's
		// own life.
		Database.ADDRESS_MAP2 = null;
		getDefaultAddress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs on the way back from AddressActivity. The first time, ADDRESS_MAP2 has
		// just been cleared, so nothing shows.
		if (Database.ADDRESS_MAP2 != null) {
			showAddress(Database.ADDRESS_MAP2);
		}
	}

	private void showAddress(LinkedHashTreeMap<String, ?> address) {
		aid = String.valueOf(address.get("aid"));
		order_address.setText(address.get("receiver") + "  " + address.get("phone") + "\n" + address.get("address"));
	}

	private HashMap<String, Object> request(String name, HashMap<String, String> param) {
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", name);
		request.put("param", param);
		return request;
	}

	/** Shows the user's default address until one is picked. */
	private void getDefaultAddress() {
		final PublicGetTask task = new PublicGetTask("", this, null,
				JsonHelper.toJson(request("ADDRESSLIST", new HashMap<String, String>())), HttpURL.HTTP_LOGIN17);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// The aid check keeps a late reply from replacing an address already picked. If
				// several rows are marked default, the last one shown wins.
				if (task.code == 1000 && aid == null) {
					for (LinkedHashTreeMap<String, Object> address : task.PUBLIC_LIST) {
						if ("1".equals(address.get("default"))) {
							showAddress(address);
						}
					}
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back:
			finish();
			break;
		case R.id.order_edit:
			startActivity(new Intent(this, AddressActivity.class).putExtra("from", "0")
					.putExtra("id", aid == null ? "hascheckbox" : aid));
			break;
		case R.id.order_submit:
			if (aid == null) {
				Toast.makeText(this, getString(R.string.goods_item_layout), Toast.LENGTH_SHORT).show();
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			// The ids are joined with commas, so ["5", "9"] is sent as "5,9".
			param.put("ids", android.text.TextUtils.join(",", ids));
			param.put("aid", aid);
			final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
					(ViewGroup) findViewById(R.id.order_lay), JsonHelper.toJson(request("CARTORDER", param)),
					HttpURL.HTTP_LOGIN);
			task.execute(new TaskCallback() {
				@Override
				public void onSucceed() {
					// Only code 1000 closes the screen, after the success toast; any other code
					// reuses the failure toast.
					if (task.code == 1000) {
						Toast.makeText(MyCheckOrderActivity.this, getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
						finish();
					} else {
						onFailed();
					}
				}

				@Override
				public void onFailed() {
					Toast.makeText(MyCheckOrderActivity.this, getString(R.id.goods_content_2), Toast.LENGTH_SHORT).show();
				}
			});
			break;
		default:
			break;
		}
	}
}
