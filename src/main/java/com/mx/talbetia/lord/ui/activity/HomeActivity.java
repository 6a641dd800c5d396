/*
 * Runs the main screen. The three tabs share one layout: onShoppingCartClick shows the chosen
 * tab's page, and onClick sends the my page's entries to other screens. onCreate shows the home
 * tab and sends TYPELIST; the reply replaces the shared Database.TYPE_LIST and refills the names
 * the home list shows. A tapped category opens TypeActivity with its list position. onResume
 * refreshes the login entry, so a login made in LoginActivity shows on return.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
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
import com.mx.talbetia.sdk.qrcode.activity.BarCodeTestActivity;
import com.mx.store62140.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: a home tab listing the top-level categories, the cart tab and the my tab with
 * an entry for each of the user's screens.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		FragmentShoppingCart.ShoppingCartClickListener {
	/** The theme colour of every title bar. */
	public static int TITLE_COLOR = 0xFFE8491D;

	/**
	 * tabs[i] and pages[i] pair up by index: 0 home, 1 cart, 2 my.
	 */
	private View[] tabs;
	private View[] pages;
	private TextView my_login;
	/**
	 * Backs typeAdapter and is filled only from the TYPELIST reply, in Database.TYPE_LIST order,
	 * so a row's list position equals its index in that list.
	 */
	private final ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> typeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		findViewById(R.id.home_title).setBackgroundColor(TITLE_COLOR);
		tabs = new View[] { findViewById(R.id.tab_home), findViewById(R.id.tab_cart), findViewById(R.id.tab_my) };
		pages = new View[] { findViewById(R.id.home_list), findViewById(R.id.cart_container), findViewById(R.id.my_lay) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		my_login = (TextView) findViewById(R.id.my_login);
		int[] entries = { R.id.my_login, R.id.my_integral, R.id.my_records, R.id.my_vip, R.id.my_warranty,
				R.id.my_qrcode };
		for (int entry : entries) {
			findViewById(entry).setOnClickListener(this);
		}
		ListView home_list = (ListView) findViewById(R.id.home_list);
		typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		home_list.setAdapter(typeAdapter);
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(HomeActivity.this, TypeActivity.class).putExtra("position", position));
			}
		});
		// Starts on the home tab, which also sets which tab button looks selected.
		onShoppingCartClick(0);
		getTypes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null USER_MAP counts as logged out and shows the login text; otherwise the user's
		// phone takes its place.
		my_login.setText(Database.USER_MAP == null ? getString(R.string.login)
				: Database.USER_MAP.get("phone"));
	}

	/** Loads the category tree into Database.TYPE_LIST and lists its top-level names. */
	private void getTypes() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "TYPELIST");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.home_content), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN);
		task.execute(new TaskCallback() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onSucceed() {
				if (task.code == 1000) {
					// The list is cleared before it is refilled, so a repeated load adds no
					// duplicate categories. A reply whose code is not 1000 leaves both the old
					// list and the old names untouched.
					Database.TYPE_LIST.clear();
					Database.TYPE_LIST.addAll((ArrayList) task.PUBLIC_LIST);
					names.clear();
					for (LinkedHashTreeMap type : Database.TYPE_LIST) {
						// String.valueOf turns a missing name into the text "null" instead of
						// failing.
						names.add(String.valueOf(type.get("name")));
					}
					// names is changed in place, so the adapter must be told to redraw.
					typeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailed() {
				Toast.makeText(HomeActivity.this, getString(com.mx.store4247.R.id.content), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Shows tab 0 (home), 1 (cart) or 2 (my); the cart loads anew each time it shows. */
	@Override
	public void onShoppingCartClick(int index) {
		// The loop runs over tabs.length and indexes pages with the same i, so both arrays must
		// stay the same length.
		for (int i = 0; i < tabs.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			tabs[i].setSelected(i == index);
		}
		if (index == 1) {
			// A new fragment replaces the old one each time the cart tab shows, which makes the
			// cart load anew. commitNow applies the swap before this method returns.
			FragmentShoppingCart cart = FragmentShoppingCart.newInstance(index);
			cart.setShoppingCartClickListener(this);
			getSupportFragmentManager().beginTransaction().replace(R.id.cart_container, cart).commitNow();
		}
	}

	@Override
	public void onClick(View v) {
		// screen stays null for the three tab clicks, so those only switch pages and start no
		// activity.
		Class<?> screen = null;
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tab_home:
			onShoppingCartClick(0);
			break;
		case R.id.tab_cart:
			onShoppingCartClick(1);
			break;
		case R.id.tab_my:
			onShoppingCartClick(2);
			break;
		case R.id.my_login:
			screen = LoginActivity.class;
			break;
		case R.id.my_integral:
			screen = IntegralCommodityActivity.class;
			break;
		case R.id.my_records:
			screen = IndianaRecordsListActivity.class;
			break;
		case R.id.my_vip:
			// The VIP list reads the user unchecked, so it opens only logged in.
			screen = Database.USER_MAP == null ? LoginActivity.class : MyVIPGoodsActivity.class;
			break;
		case R.id.my_warranty:
			screen = WarrantyCardActivity.class;
			// Only the warranty screen is started with an extra.
			intent.putExtra("from", "myactivity");
			break;
		case R.id.my_qrcode:
			screen = BarCodeTestActivity.class;
			break;
		default:
			break;
		}
		if (screen != null) {
			startActivity(intent.setClass(this, screen));
		}
	}
}
