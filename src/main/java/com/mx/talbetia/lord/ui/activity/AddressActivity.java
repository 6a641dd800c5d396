/*
 * On create, sends an ADDRESSLIST request to HTTP_LOGIN17 and shows loading text inside
 * address_lay while it runs. When the reply comes, it fills a single-choice ListView with one text
 * row per address. The addresses field is set only in the task's callback, and the same list feeds
 * the adapter, so item positions match it. A failure, or any code other than 1000, leaves the
 * empty view showing and no adapter set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the user's addresses with the current one ("id" extra: its aid, or "hascheckbox" when
 * none) marked. A tap puts that address into Database.ADDRESS_MAP2 and closes.
 */
public class AddressActivity extends BaseActivity {
	private ListView address_list;
	private TextView address_empty;
	private ArrayList<LinkedHashTreeMap<String, Object>> addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_layout);
		// The title bar takes the shared theme colour from HomeActivity.
		findViewById(R.id.address_title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		address_list = (ListView) findViewById(R.id.address_list);
		address_empty = (TextView) findViewById(R.id.address_empty);
		findViewById(R.id.address_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen map object itself goes into Database.ADDRESS_MAP2, for the order
				// screens to read after this screen closes.
				Database.ADDRESS_MAP2 = (LinkedHashTreeMap) addresses.get(position);
				finish();
			}
		});
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ADDRESSLIST");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.address_lay), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN17);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// A code other than 1000 is handled like no data, so addresses stays null.
				addresses = task.code == 1000 ? task.PUBLIC_LIST : null;
				// An empty list shows the empty view but still goes on to set an empty adapter.
				address_empty.setVisibility(addresses == null || addresses.isEmpty() ? View.VISIBLE : View.GONE);
				if (addresses == null) {
					return;
				}
				ArrayList<String> rows = new ArrayList<String>();
				for (LinkedHashTreeMap<String, Object> address : addresses) {
					// Each row is "receiver  phone" on the first line and the address on the
					// second.
					rows.add(address.get("receiver") + "  " + address.get("phone") + "\n" + address.get("address"));
				}
				address_list.setAdapter(new ArrayAdapter<String>(AddressActivity.this,
						android.R.layout.simple_list_item_single_choice, rows));
				for (int i = 0; i < addresses.size(); i++) {
					// Checks the row whose aid equals the "id" extra. If no aid equals it, no row
					// is checked.
					address_list.setItemChecked(i, addresses.get(i).get("aid").equals(getIntent().getStringExtra("id")));
				}
			}

			@Override
			public void onFailed() {
				// No answer shows a toast and the empty view, and leaves the list without an
				// adapter.
				Toast.makeText(AddressActivity.this, getString(com.mx.store4247.R.id.content), Toast.LENGTH_SHORT).show();
				address_empty.setVisibility(View.VISIBLE);
			}
		});
	}
}
