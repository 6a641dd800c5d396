/*
 * Shows the signed-in user's shopping cart, keeps a running total of the selected rows and starts
 * checkout. onCreateView inflates the layout and calls InitShoppingCartPager, which finds the
 * views, wires the listeners and builds the handler; onStart then resets the selection maps and,
 * when a token exists, loads the cart through getShopCarGoods. The rows, the adapter and this
 * class share state through the static Database fields: SHOPCAR_LIST holds the rows, isCheckedMap
 * maps each position to its selected flag, and isCheckedMapID holds the positions that are
 * selected. Any change to the selection sends message 0 to shopCar_handler, which recomputes the
 * totals and updates the select-all box and the bottom bar.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.mx.talbetia.lord.adapter.ShopCarGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.shoppingCarTask.GetShopCarGoodsListTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A host can register a ShoppingCartClickListener through setShoppingCartClickListener to react to
 * the go-shopping button in the empty-cart view.
 */
public class FragmentShoppingCart extends Fragment implements View.OnClickListener {

	private View view_shopping_cart;
	private RelativeLayout left_return_btn_cart;
	private TextView the_title_cart;
	private TextView title_name_cart;
	private RelativeLayout editor_btn;
	private TextView editor_btn_text;

	private RelativeLayout shopcar_noshoping, shopcar_buy;
	private ImageView shopcar_image;
	private TextView go_shopping;

	private ListView shopcar_listview;
	/**
	 * Holds the edit-mode flag: the list contains "but_List" while editing and "no_but_List" after
	 * leaving edit mode. The same list instance is handed to ShopCarGoodsAdapter, so the adapter
	 * sees each change.
	 */
	private ArrayList<String> but_List = new ArrayList<String>();

	private RelativeLayout shopcar_bottom_lay;
	private CheckBox shopcar_select_all;
	private TextView shopcar_buy_num;

	private RelativeLayout shopcar_price_title, shopcar_integral_title;
	private TextView shopcar_sum_price, shopcar_sum_integral,
			shopcar_sum_price_title, shopcar_sum_price_title2;

	/**
	 * Totals that message 0 rebuilds from zero. sum is the money total, sum_balance is the balance
	 * total of items whose jifen is 1, sum_integral is the balance total of items whose jifen is
	 * 0, and number is the quantity of selected rows.
	 */
	private int sum_integral = 0;
	private int sum_balance = 0;
	private float sum = 0;
	private int number = 0;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 构造方法的字符格式这里如果小数不足2位,会以0补足.

	private ShopCarGoodsAdapter carGoodsAdapter;
	private Context context;
	
	/**
	 * Created at the end of InitShoppingCartPager and passed to the adapter. Message 0 means the
	 * selection changed and the totals must be recomputed.
	 */
	private Handler shopCar_handler;
	private ShoppingCartClickListener shoppingCartClickListener;

	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private void InitShoppingCartPager() {

		// Fresh maps keep selections from an earlier view from carrying over. SHOPCAR_LIST stays
		// null until a load fills it.
		Database.SHOPCAR_LIST = null;
		Database.isCheckedMap = null;
		Database.isCheckedMapID = null;

		// 记录选中的商品 true position 选中 false position 未选中
		Database.isCheckedMap = new HashMap<String, Boolean>();
		// 记录选中的商品 key position value position
		Database.isCheckedMapID = new HashMap<String, String>();

		left_return_btn_cart = (RelativeLayout) view_shopping_cart
				.findViewById(R.string.ssdk_neteasemicroblog);
		left_return_btn_cart.setVisibility(View.GONE);
		the_title_cart = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.the_title);
		the_title_cart.setVisibility(View.GONE);
		title_name_cart = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.title_name);
		title_name_cart.setVisibility(View.VISIBLE);
		title_name_cart
				.setText(getResources().getString(com.mx.store4247.R.id.show_password3));
		editor_btn = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.editor_btn);
		editor_btn.setVisibility(View.VISIBLE);
		editor_btn_text = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.editor_btn_text);

		shopcar_noshoping = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_noshoping);
		go_shopping = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.go_shopping);
		shopcar_image = (ImageView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_image);

		shopcar_listview = (ListView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shop_car_listview);

		shopcar_bottom_lay = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_bottom_lay);
		shopcar_select_all = (CheckBox) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_select_all);
		shopcar_buy = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_buy);
		shopcar_buy_num = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_buy_num);

		shopcar_price_title = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_price_title);
		shopcar_sum_price_title = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_sum_price_title);
		shopcar_sum_price = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_sum_price);

		shopcar_integral_title = (RelativeLayout) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_integral_title);
		shopcar_sum_price_title2 = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_sum_price_title2);
		shopcar_sum_integral = (TextView) view_shopping_cart
				.findViewById(com.mx.store62140.R.id.shopcar_sum_integral);

		// Colours come from the theme values stored in Database, not from the layout.
		view_shopping_cart.setBackgroundColor(Database.colorvalue_background_main);
		shopcar_sum_price_title.setTextColor(Database.colorvalue_font_main);
		shopcar_sum_price.setTextColor(Database.colorvalue_default_maintone);
		shopcar_sum_price_title2.setTextColor(Database.colorvalue_font_main);
		shopcar_sum_integral
				.setTextColor(Database.colorvalue_default_maintone);
		// The empty-cart picture and the go-shopping button take their images from the named
		// files.
		ServiceDialog.setSDCardBitmap(shopcar_image, "gwc_mysj.png",
				ImageView.ScaleType.FIT_CENTER, context);
		ServiceDialog.setSDCardBitmap(go_shopping, "gg_an_2.png", context);

		shopcar_select_all.setChecked(true);
		go_shopping.setOnClickListener(this);
		shopcar_buy.setOnClickListener(this);
		editor_btn.setOnClickListener(this);
		shopcar_select_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// Checking the box selects every position. Each key is the row index as a
						// string, and the ID map stores that same index as its value.
						if (isChecked) {
							for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
								Database.isCheckedMap.put(String.valueOf(i),
										true);
								Database.isCheckedMapID.put(String.valueOf(i),
										String.valueOf(i));
							}
						} else {
							// Clears all rows only when no row is already false, which means the
							// user unchecked the box while every row was selected. Example: with
							// three rows, the adapter deselects row 1, giving {0:true, 1:false,
							// 2:true}. The handler then unchecks the box, and this branch sees
							// false in the map and leaves rows 0 and 2 selected.
							if (!Database.isCheckedMap.containsValue(false)) {
								for (int i = 0; i < Database.SHOPCAR_LIST
										.size(); i++) {
									Database.isCheckedMap.put(
											String.valueOf(i), false);
								}
								Database.isCheckedMapID.clear();
							}
						}
						// The box is shown only after a load that returns code 1000, so the list
						// and carGoodsAdapter are set when it is tapped.
						shopCar_handler.sendEmptyMessage(0);
						carGoodsAdapter.notifyDataSetChanged();
					}
				});

		// Message 0 first syncs the select-all box with the map and then recomputes all totals
		// from SHOPCAR_LIST.
		shopCar_handler = new Handler() {
			@SuppressLint("SetTextI18n")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					int count = 0;
					// The box ends up checked only when at least one row is true and none is
					// false. An empty map leaves it unchecked.
					if (Database.isCheckedMap.containsValue(true)) {
						if (!Database.isCheckedMap.containsValue(false)) {
							shopcar_select_all.setChecked(true);
						} else if (Database.isCheckedMap.containsValue(false)) {
							shopcar_select_all.setChecked(false);
						}
					} else {
						shopcar_select_all.setChecked(false);
					}
					sum = 0;
					number = 0;
					sum_balance = 0;
					sum_integral = 0;
					// count2 keeps the quantity of the last row that had a non-empty count, so a
					// row without one reuses the previous row's quantity. count adds up the
					// quantities of all rows, selected or not.
					int count2 = 0;
					if (Database.SHOPCAR_LIST != null
							&& Database.SHOPCAR_LIST.size() != 0) {

						// 单件商品的金额、积分、余额, 未匹配到 jifen 类型时沿用上一件商品的值
						float itemSum = 0;
						int itemIntegral = 0;
						int itemBalance = 0;
						for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
							if (Database.SHOPCAR_LIST.get(i).get("count") != null
									&& Database.SHOPCAR_LIST.get(i)
											.get("count").length() != 0
									&& !Database.SHOPCAR_LIST.get(i)
											.get("count").equals("")) {
								count2 = Integer.valueOf(Database.SHOPCAR_LIST
										.get(i).get("count"));
							}
							count += count2;

							// Only positions recorded in isCheckedMapID add to the money, balance
							// and quantity totals.
							if (Database.isCheckedMapID.containsValue(String
									.valueOf(i))) {
								// jifen 0: the unit price is dprice when it is non-zero, otherwise
								// price. The row's balance times the quantity is truncated by the
								// int cast. Example: dprice "9.9", balance "2.5" and count 3 give
								// itemSum 29.7 and itemIntegral (int) 7.5 = 7.
								if (Database.SHOPCAR_LIST.get(i).get("jifen") != null
										&& Database.SHOPCAR_LIST.get(i).get(
												"jifen").length() != 0
										&& Float.parseFloat(Database.SHOPCAR_LIST
												.get(i).get("jifen")) == 0) {
									if (Database.SHOPCAR_LIST.get(i).get(
											"dprice") != null
											&& Float.valueOf(Database.SHOPCAR_LIST
													.get(i).get("dprice")) != 0) {
										itemSum = Float
												.valueOf(Database.SHOPCAR_LIST
														.get(i).get("dprice"))
												* count2;
									} else {
										itemSum = Float
												.valueOf(Database.SHOPCAR_LIST
														.get(i).get("price"))
												* count2;
									}

									if (Database.SHOPCAR_LIST.get(i).get(
											"balance") != null
											&& !Database.SHOPCAR_LIST.get(i)
													.get("balance").equals("")
											&& !Database.SHOPCAR_LIST.get(i)
													.get("balance").equals("0")) {
										itemIntegral = (int) (Float
												.valueOf(Database.SHOPCAR_LIST
														.get(i).get("balance")) * count2);
									}else{
										itemIntegral = 0;
									}
									itemBalance = 0;
								}
								// jifen 1: balance times quantity goes to itemBalance, and price
								// times quantity goes to itemSum, or 0 when price is zero.
								// Example: balance "100", price "5" and count 2 give itemBalance
								// 200 and itemSum 10.
								if (Database.SHOPCAR_LIST.get(i).get("jifen") != null
										&& Database.SHOPCAR_LIST.get(i).get(
												"jifen").length() != 0
										&& Float.parseFloat(Database.SHOPCAR_LIST
												.get(i).get("jifen")) == 1) {
									itemBalance = (int) (Float
											.valueOf(Database.SHOPCAR_LIST.get(
													i).get("balance")) * count2);

									if (Database.SHOPCAR_LIST.get(i).get(
											"price") != null
											&& Float.valueOf(Database.SHOPCAR_LIST
													.get(i).get("price")) != 0) {
										itemSum = Float
												.valueOf(Database.SHOPCAR_LIST
														.get(i).get("price"))
												* count2;
									} else {
										itemSum = 0;
									}
									itemIntegral = 0;
								}
								sum += itemSum;
								sum_balance += itemBalance;
								// Unlike count, number counts only the selected rows, and it is
								// the figure the buy button shows.
								number += count2;
								sum_integral += itemIntegral;
							}
						}
					}
					// The quantity of all rows, selected or not, is saved in preferences under the
					// stored phone account as key. Zero is saved when the cart is empty.
					String phone = PreferenceHelper.getMyPreference()
							.getSetting().getString("phone_account", "");
					if (count != 0) {
						PreferenceHelper.getMyPreference().getEditor()
								.putInt(phone, count).commit();
					} else {
						PreferenceHelper.getMyPreference().getEditor()
								.putInt(phone, 0).commit();
					}

					// With 2 + 3 selected items, the label reads "(5)".
					shopcar_buy_num.setText("(" + number + ")");

					// When nothing priced or with a balance is selected, both total rows are
					// hidden and the buy button gets the gg_an_1 image; otherwise it gets gg_an_2.
					// When setSDCardBitmap returns true, the packaged drawable is applied as well.
					if (sum == 0 && sum_balance == 0) {
						shopcar_price_title.setVisibility(View.GONE);
						shopcar_integral_title.setVisibility(View.GONE);
						if (ServiceDialog.setSDCardBitmap(shopcar_buy,
								"gg_an_1.png", context)) {
							shopcar_buy.setBackgroundResource(com.mx.store4247.R.drawable.gg_an_1);
						}
					} else {
						if (ServiceDialog.setSDCardBitmap(shopcar_buy,
								"gg_an_2.png", context)) {
							shopcar_buy.setBackgroundResource(com.mx.store4247.R.drawable.gg_an_2);
						}
						shopcar_price_title.setVisibility(View.VISIBLE);
						shopcar_integral_title.setVisibility(View.VISIBLE);
						// Three cases. Money only hides the balance row, balance only hides the
						// price row, and both shows both rows.
						if (sum != 0 && sum_balance == 0) {
							shopcar_integral_title.setVisibility(View.GONE);
							// The total follows the prefix string and always shows two decimals,
							// so a sum of 29.7 displays as 29.70.
							shopcar_sum_price.setText(getResources().getString(
									com.mx.store4247.R.id.periphery_integral_img)
									+ decimalFormat.format(sum));
						} else if (sum == 0 && sum_balance != 0) {
							shopcar_price_title.setVisibility(View.GONE);
							shopcar_sum_integral.setText(String.valueOf(sum_balance));
						} else {
							shopcar_sum_price.setText(getResources().getString(
									com.mx.store4247.R.id.periphery_integral_img)
									+ decimalFormat.format(sum));
							shopcar_sum_integral.setText(String.valueOf(sum_balance));
						}
					}
					// This reads SHOPCAR_LIST unguarded, so it relies on a load having filled it.
					// An empty cart swaps the list and bottom bar for the empty-cart view.
					if (Database.SHOPCAR_LIST.size() == 0) {
						editor_btn.setVisibility(View.GONE);
						shopcar_listview.setVisibility(View.GONE);
						shopcar_bottom_lay.setVisibility(View.GONE);
						shopcar_noshoping.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化fragment
	 */
	public static FragmentShoppingCart newInstance(int index) {
		// The index travels in the arguments bundle under "index", which the Fragment keeps when
		// it is recreated.
		FragmentShoppingCart fragmentShoppingCart = new FragmentShoppingCart();
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragmentShoppingCart.setArguments(args);
		return fragmentShoppingCart;
	}

	/**
	 * 获取购物车中的商品
	 */
	public void getShopCarGoods(String action, ViewGroup text,
			boolean enableToast) {

		// The request body is {"request":"UCL","param":{uid, token, versioncode}}, serialised to
		// JSON. The token comes from Database.USER_MAP, which onStart has already checked.
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uid", Constant.UID);
		paramMap.put("token", Database.USER_MAP.get("token"));
		paramMap.put("versioncode", Constant.VERSIONCODE);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", "UCL");
		map.put("param", paramMap);

		String jsonString = JsonHelper.toJson(map);

		final GetShopCarGoodsListTask carGoodsListTask = new GetShopCarGoodsListTask(
				"", context, (ViewGroup) view_shopping_cart, jsonString);
		carGoodsListTask
				.execute(new TaskCallback() {

					@Override
					public void onFailed() {

						// On failure UnNetWork is handed the cart layout id and the current list,
						// and then the empty-cart view replaces the list.
						new UnNetWork().setNetWorkParameter(null,
								com.mx.store62140.R.id.shop_car_layout, Database.SHOPCAR_LIST, 1);

						editor_btn.setVisibility(View.GONE);
						shopcar_bottom_lay.setVisibility(View.GONE);
						shopcar_listview.setVisibility(View.GONE);
						shopcar_noshoping.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSucceed() {
						// Code 1000: the task is expected to have filled SHOPCAR_LIST, which
						// onStart set to null. Every row starts selected, the adapter is built
						// with the list, the edit flag list and the handler, and message 0
						// computes the first totals.
						if (carGoodsListTask.code == 1000) {
							editor_btn.setVisibility(View.VISIBLE);
							shopcar_bottom_lay.setVisibility(View.VISIBLE);
							shopcar_listview.setVisibility(View.VISIBLE);
							shopcar_noshoping.setVisibility(View.GONE);
							for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
								Database.isCheckedMap.put(String.valueOf(i),
										true);
								Database.isCheckedMapID.put(String.valueOf(i),
										String.valueOf(i));
							}
							carGoodsAdapter = new ShopCarGoodsAdapter(context,
									Database.SHOPCAR_LIST, but_List,
									shopCar_handler);
							shopcar_listview.setAdapter(carGoodsAdapter);
							shopCar_handler.sendEmptyMessage(0);
						} else if (carGoodsListTask.code == 1001) {
							editor_btn.setVisibility(View.GONE);
							shopcar_bottom_lay.setVisibility(View.GONE);
							shopcar_listview.setVisibility(View.GONE);
							shopcar_noshoping.setVisibility(View.VISIBLE);
							Database.SHOPCAR_LIST
									.removeAll(Database.SHOPCAR_LIST);
						}
					}
				});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so context is set by the time InitShoppingCartPager
		// and the task use it.
		context = this.getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case com.mx.store62140.R.id.go_shopping:
			// Without a registered listener the tap does nothing, not even the zoom animation.
			if (shoppingCartClickListener != null) {
				ServiceDialog.ButtonClickZoomInAnimation(go_shopping, 0.9f);
				shoppingCartClickListener.onShoppingCartClick(0);
			}
			break;
		case com.mx.store62140.R.id.shopcar_buy:
			ServiceDialog.ButtonClickZoomInAnimation(shopcar_buy, 0.9f);
			// Checkout opens MyCheckOrderActivity with from "2" only when at least one row is
			// selected; otherwise a short toast is shown.
			if (Database.isCheckedMapID != null
					&& Database.isCheckedMapID.size() != 0) {
				
				Intent intent = new Intent(context,MyCheckOrderActivity.class);
				intent.putExtra("from", "2");
				startActivity(intent);
			} else {
				Toast.makeText(context, getResources()
						.getString(com.mx.store4247.R.id.detail_info), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case com.mx.store62140.R.id.editor_btn:
			// The add and remove pair keeps a single marker in but_List after the first toggle.
			// Entering edit mode hides the bottom bar. Leaving it shows the bar again, reselects
			// every row and recomputes the totals.
			if (!but_List.contains("but_List")) {
				editor_btn_text.setText(getResources().getString(
						com.mx.store4247.R.id.warranty_date));
				shopcar_bottom_lay.setVisibility(View.GONE);

				but_List.add("but_List");
				but_List.remove("no_but_List");
			} else {
				editor_btn_text.setText(getResources().getString(
						com.mx.store4247.R.id.shop_attributes_lay));
				shopcar_bottom_lay.setVisibility(View.VISIBLE);
				but_List.add("no_but_List");
				but_List.remove("but_List");

				for (int i = 0; i < Database.SHOPCAR_LIST.size(); i++) {
					Database.isCheckedMap.put(String.valueOf(i), true);
					Database.isCheckedMapID.put(String.valueOf(i),
							String.valueOf(i));
				}
				// If the box was unchecked, this fires its listener, which reselects the rows and
				// sends its own message 0 before the one below.
				shopcar_select_all.setChecked(true);
				shopCar_handler.sendEmptyMessage(0);
			}
			// The edit button is visible only after a code 1000 load, so the adapter exists when
			// it is tapped. Both branches refresh the rows so they follow the new mode.
			carGoodsAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Dropped so that nothing tied to an earlier list view is reused until the next successful
		// load builds a new adapter.
		carGoodsAdapter = null;

		view_shopping_cart = inflater.inflate(com.mx.store4247.R.layout.shopping_cart_layout,
				null);

		InitShoppingCartPager();
		return view_shopping_cart;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Runs each time the fragment becomes visible. A non-empty token resets the selection maps
		// and reloads the cart; without one, the empty-cart view is shown.
		if (Database.USER_MAP != null && Database.USER_MAP.get("token")!= null
				&& Database.USER_MAP.get("token").length() != 0) {
			Database.SHOPCAR_LIST = null;
			Database.isCheckedMap = null;
			Database.isCheckedMapID = null;

			// 記錄選中的商品 true position 選中 false position 未選中
			Database.isCheckedMap = new HashMap<String, Boolean>();
			// 記錄選中的商品 key position value position
			Database.isCheckedMapID = new HashMap<String, String>();
			// The edit button and the bottom bar stay hidden until the list is loaded again.
			editor_btn.setVisibility(View.GONE);
			shopcar_bottom_lay.setVisibility(View.GONE);
			getShopCarGoods("", (ViewGroup) view_shopping_cart, false);
		} else {// 未登录
			editor_btn.setVisibility(View.GONE);
			shopcar_bottom_lay.setVisibility(View.GONE);
			shopcar_listview.setVisibility(View.GONE);
			shopcar_noshoping.setVisibility(View.VISIBLE);
		}
	}

	public void setShoppingCartClickListener(ShoppingCartClickListener listener) {
		this.shoppingCartClickListener = listener;
	}

	/**
	 * go_shopping calls onShoppingCartClick with index 0.
	 */
	public interface ShoppingCartClickListener {
		void onShoppingCartClick(int index);
	}

}
