/*
 * Shows an order-confirmation screen for one item from live shopping. It fills the screen from the
 * static Database.LiveShoppingMap and asks the server for a quote with a BECHORDER request, then
 * lets the user change the quantity, which asks for a new quote. The quote sets the address, yf,
 * sumPrice, money, minmount and which payment radio buttons are shown. Submitting sends LIVEORDER
 * and then CHARGEORDER, and the payway code picks the last step: the Pay helper (result back
 * through mHandler), the WXPay helper (result back through wxHandler), an immediate finish, or a
 * PAYMONEY request. The fields count, unit_price, yf, sumPrice, payway, aid and hashTreeMap are
 * shared across these steps and read again when the user confirms.
 */
package com.mx.talbetia.sdk.mediastreaming.playback;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.common.util.TextViewUtil;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.lord.network.task.orderTask.ChangePaymentTask;
import com.mx.talbetia.lord.ui.activity.AddressActivity;
import com.mx.talbetia.lord.ui.activity.BaseActivity;
import com.mx.talbetia.lord.ui.activity.GotoRechargeActivity;
import com.mx.talbetia.lord.ui.activity.LoginActivity;
import com.mx.talbetia.lord.ui.view.CustomDialogNoTitle;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.sdk.alipay.Pay;
import com.mx.talbetia.sdk.alipay.PayResult;
import com.mx.talbetia.sdk.wxapi.WXPay;
import com.mx.store4247.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for four views: the return button, the address edit button, the
 * submit button and the recharge link, all routed through onClick by view id.
 */
public class LiveCheckOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView name, phone, address, describe, attribute, old_price,
			price, goods_num, goods_decrease, goods_add;
	private TextView free_shipping, total_sum, the_title;
	private TextView order_price, freight, the_distribution, to_recharge;
	private EditText editText;
	private Button submit_order;
	private RelativeLayout edit_btn;
	/**
	 * Receiver map with the keys receiver, address, phone and aid. It is filled from
	 * Database.ADDRESS_MAP2 in onStart or from the quote's "address" entry, and its "aid" is
	 * passed to AddressActivity.
	 */
	private LinkedHashTreeMap<String, String> hashTreeMap;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Set from the quote's "sum" value, or 0 when that value is missing. It is shown as the total,
	 * and the order price shows sumPrice minus yf. It is also sent as "sum" in CHARGEORDER.
	 */
	private float sumPrice = 0;
	/**
	 * Set from the quote's "kd" value, or 0 when that value is missing. It is shown in the freight
	 * view and sent as "kd" in both order requests.
	 */
	private float yf = 0;
	/**
	 * Integer parsed from the quote's "money" value. Only a value of 1 lets radio option 1 stay
	 * checked and hides the recharge link.
	 */
	private int money = 0;
	/**
	 * Lowest allowed quantity. It starts at 1 until a quote supplies "minmount". addGoods raises
	 * count to it, and the decrease button will not go below it.
	 */
	private int minmount = 1;
	private Handler handler;
	/**
	 * Stays true until the edit button opens AddressActivity. After that, a quote no longer
	 * overwrites the receiver fields, so the address that onStart picks up from ADDRESS_MAP2 is
	 * kept.
	 */
	private boolean address_bol = true;
	/**
	 * Price per item chosen in addGoods: dprice when it is non-zero, otherwise price, and a
	 * matching "pro" entry's price can replace it. It stays 0 if the map gives no usable price.
	 */
	private float unit_price = 0;
	private String receiver_str = "";
	private String address_str = "";
	private String phone_str = "";
	private String data;
	/**
	 * Must be non-empty before submit shows its confirm dialog. It is taken from the "aid" of
	 * whichever address map was applied last.
	 */
	private String aid;
	/**
	 * These keep "0" until a CHARGEORDER response supplies "id" and "order_code". The payment
	 * helpers and PAYMONEY read them.
	 */
	private String oid = "0";
	private String ordercode = "0";
	/**
	 * These default texts are replaced in addGoods by the filtered name and description, and both
	 * are handed to the Pay helper.
	 */
	private String subject = "商品标题";
	private String body = "商品描叙";
	/**
	 * input is the message text read when submit is clicked. pay_type is the raw "paytype" string
	 * from the last quote and is forwarded to GotoRechargeActivity.
	 */
	private String input, pay_type = "";
	private String gid = "";
	private String cid = "";
	/**
	 * Quantity being ordered. It comes from the "count" extra, is clamped up to minmount in
	 * addGoods, and is changed by the +/- buttons.
	 */
	private int count = 1;
	private String pro_gid = "";
	/**
	 * Upper bound for count, taken from "amount" or from a matching "pro" entry's "inventory".
	 * While it is 0, every press of the add button is refused, because count + 1 > 0.
	 */
	private int amount_num = 0;
	private ImageView icon;
	private RelativeLayout left_return_btn;
	private RelativeLayout total_sum_check_lay;
	private RelativeLayout free_shipping_title;
	private KeyboardListenRelativeLayout relativeLayout;
	/**
	 * One of "1" to "4". It is set by the radio listener and by the quote's paytype handling, sent
	 * as "paytype", and picks the payment branch in liveCheckOrderTask.
	 */
	private String payway;
	private RadioGroup radioGroup;
	private RadioButton radioGroupButton0, radioGroupButton1, radioGroupButton2,
			radioGroupButton3;

	/**
	 * Passed to the WXPay helper. A message with what == 1 closes the screen, and any other value
	 * is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler wxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 微信支付
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passed to the Pay helper, which posts what == 1 with the result string in msg.obj. Any other
	 * message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The raw result is kept in the data field before it is parsed into a PayResult.
				data = (String) msg.obj;
				// 判断resultStatus 为“9000”则代表支付成功
				PayResult payResult = new PayResult(data);

				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// Status "8000" gets its own message. Every other status besides "9000" falls
					// through to the last branch.
					Toast.makeText(LiveCheckOrderActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.the_line_2), Toast.LENGTH_SHORT)
							.show();
				}
				// The screen closes after every status, including the failure branch, so the user
				// never returns to this order screen.
				finish();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ADDRESS_MAP2 is cleared first, so the onStart that follows skips the stored-address
		// branch. Until the user picks an address, the address shown comes from the quote.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiniu_my_order_check);
		Database.ADDRESS_MAP2 = null;

		if (getIntent().getStringExtra("gid") != null
				&& !getIntent().getStringExtra("gid").equals("")) {
			gid = getIntent().getStringExtra("gid");
		}
		if (getIntent().getStringExtra("cid") != null
				&& !getIntent().getStringExtra("cid").equals("")) {
			cid = getIntent().getStringExtra("cid");
		}
		if (getIntent().getStringExtra("count") != null
				&& !getIntent().getStringExtra("count").equals("")) {
			// The extra is parsed as a float and then truncated, so "2.0" gives 2 and "2.7" also
			// gives 2. A non-numeric value throws NumberFormatException.
			count = (int) Float.parseFloat(getIntent().getStringExtra("count"));
		}
		if (getIntent().getStringExtra("pro_gid") != null
				&& !getIntent().getStringExtra("pro_gid").equals("")) {
			pro_gid = getIntent().getStringExtra("pro_gid");
		}

		// Views must be looked up before addGoods, because addGoods writes straight into them.
		initview();

		// An "id" in the map overrides the gid extra, so the map's value is what later requests
		// send.
		addGoods(Database.LiveShoppingMap);

		// Quantity buttons post what == 1 here to re-quote, and any exception from checkOrderTask
		// is caught and printed.
		handler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				try {
					switch (msg.what) {
					case 1:
						checkOrderTask();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Asks for the first quote with the gid, pro_gid and count known at this point.
		checkOrderTask();

	}

	@Override
	protected void onStart() {
		// Runs when Database.ADDRESS_MAP2 holds a map, for example after returning from
		// AddressActivity. That map then replaces hashTreeMap and the receiver fields, including
		// aid.
		if (Database.ADDRESS_MAP2 != null && !Database.ADDRESS_MAP2.equals("")) {

			hashTreeMap = Database.ADDRESS_MAP2;

			receiver_str = hashTreeMap.get("receiver");
			address_str = hashTreeMap.get("address");
			phone_str = hashTreeMap.get("phone");
			name.setText("	" + receiver_str);
			phone.setText("	" + phone_str);
			address.setText(address_str);
			aid = hashTreeMap.get("aid");
		}
		// A new quote is requested on every start, so returning from another screen refreshes the
		// totals and payment options.
		checkOrderTask();
		super.onStart();
	}

	/**
	 * Copies item data from the map into the fields and views: gid, the texts, unit_price, the
	 * struck-out old price, the image and amount_num. It then applies a matching "pro" entry and
	 * reattaches the +/- listeners. A null map leaves everything unchanged. checkOrderTask calls
	 * it again after every quote.
	 */
	private void addGoods(LinkedHashTreeMap<String, Object> map) {
		if (map != null && !map.equals("")) {

			if (map.get("id") != null && !map.get("id").equals("")) {
				gid = map.get("id").toString();
			}
			if (map.get("name") != null && !map.get("name").equals("")) {
				subject = map.get("name").toString();
				subject = TextViewUtil.StringFilter(subject);
				describe.setText(TextViewUtil.StringFilter(map.get("name")
						.toString()));
			}
			if (map.get("description") != null
					&& !map.get("description").equals("")) {
				body = map.get("description").toString();
				body = TextViewUtil.StringFilter(body);
			} else {
				// When there is no description, the subject doubles as the body, so the Pay helper
				// always receives some text.
				body = subject;
			}

			// Price choice, for example price "99" and dprice "79": unit_price becomes 79 and 99
			// is shown struck through. If dprice is "0" or missing, 99 is used and no old price is
			// shown. If price is missing or 0, nothing here runs.
			if (map.get("price") != null && !map.get("price").equals("")
					&& Float.parseFloat(map.get("price").toString()) != 0) {
				if (map.get("dprice") == null || map.get("dprice").equals("")
						|| Float.parseFloat(map.get("dprice").toString()) == 0) {
					unit_price = Float.parseFloat(map.get("price").toString());
					price.setText(getResources().getString(
							R.id.periphery_integral_img)
							+ decimalFormat.format(unit_price));
				} else {

					unit_price = Float.parseFloat(map.get("dprice").toString());
					price.setText(getResources().getString(
							R.id.periphery_integral_img)
							+ map.get("dprice").toString());
					old_price.setVisibility(View.VISIBLE);
					old_price.setText(getResources().getString(
							R.id.periphery_integral_img)
							+ map.get("price").toString());
					old_price.getPaint().setFlags(old_price.getPaint().getFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);
				}
			}

			// Clamp: with minmount 1, a count of 0 becomes 1 and a count of 3 stays 3. With
			// minmount 3 from a quote, a count of 1 is raised to 3.
			if (count > minmount) {
				goods_num.setText("" + (count));

			} else {
				count = minmount;
				goods_num.setText("" + (count));

			}

			// Only a positive amount replaces amount_num, so a missing or zero value keeps the
			// previous bound.
			if (map.get("amount") != null && !map.get("amount").equals("")
					&& Float.parseFloat(map.get("amount").toString()) > 0) {
				amount_num = (int) Float
						.parseFloat(map.get("amount").toString());
			}

			String image_url = "";
			if (map.get("goods_img") != null
					&& !map.get("goods_img").equals("")) {
				image_url = map.get("goods_img").toString();
			}
			// The item image is loaded first. A matching "pro" entry below may load its own image
			// into the same view instead.
			ServiceDialog.setPicture(image_url, icon, ImageView.ScaleType.CENTER_CROP);

			// 商品属性的值

			ArrayList goods_attribute_arraylist = new ArrayList();

			if (map.get("pro") != null && !map.get("pro").equals("")) {
				goods_attribute_arraylist = (ArrayList) map.get("pro");

				if (goods_attribute_arraylist != null
						&& !goods_attribute_arraylist.equals("")) {

					// Looks for the "pro" entry whose "id" equals pro_gid. When pro_gid is empty,
					// no entry matches. The cast assumes each entry is a LinkedHashTreeMap with
					// String values, and any other type throws ClassCastException.
					for (int j = 0; j < goods_attribute_arraylist.size(); j++) {

						if (goods_attribute_arraylist.get(j) != null
								&& pro_gid != null
								&& !pro_gid.equals("")
								&& ((LinkedHashTreeMap) goods_attribute_arraylist
										.get(j)).get("id") != null
								&& ((String) ((LinkedHashTreeMap) goods_attribute_arraylist
										.get(j)).get("id")).equals(pro_gid)) {

							// 获得属性值
							if (((LinkedHashTreeMap) goods_attribute_arraylist
									.get(j)).get("value") != null
									&& !((String) ((LinkedHashTreeMap) goods_attribute_arraylist
											.get(j)).get("value")).equals("")) {
								// A matched entry can set the attribute text, the image,
								// unit_price and amount_num. Each one changes only when its value
								// is non-empty.
								attribute.setVisibility(View.VISIBLE);
								attribute
										.setText(((LinkedHashTreeMap) goods_attribute_arraylist
												.get(j)).get("value").toString());
							}
							// 获取子图标
							if (((LinkedHashTreeMap) goods_attribute_arraylist
									.get(j)).get("img") != null
									&& !((String) ((LinkedHashTreeMap) goods_attribute_arraylist
											.get(j)).get("img")).equals("")) {
								image_url = (String) ((LinkedHashTreeMap) goods_attribute_arraylist
										.get(j)).get("img");
								ServiceDialog.setPicture(image_url, icon,
										ImageView.ScaleType.CENTER_CROP);
							}

							// 获取属性中的价格
							if (((LinkedHashTreeMap) goods_attribute_arraylist
									.get(j)).get("price") != null
									&& !((String) ((LinkedHashTreeMap) goods_attribute_arraylist
											.get(j)).get("price")).equals("")) {

								unit_price = Float
										.parseFloat((String) ((LinkedHashTreeMap) goods_attribute_arraylist
												.get(j)).get("price"));
								price.setText(getResources().getString(
										R.id.periphery_integral_img)
										+ decimalFormat.format(unit_price));
							}

							if (((LinkedHashTreeMap) goods_attribute_arraylist
									.get(j)).get("inventory") != null
									&& !((String) ((LinkedHashTreeMap) goods_attribute_arraylist
											.get(j)).get("inventory"))
											.equals("")) {
								amount_num = (int) Float
										.parseFloat((String) ((LinkedHashTreeMap) goods_attribute_arraylist
												.get(j)).get("inventory"));

							}
						}

					}
				}

			}
			// The listener is set again on each addGoods call, so the newest one replaces the old
			// one and reads the current count and minmount.
			goods_decrease.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ServiceDialog.ButtonClickZoomInAnimation(v, 0.85f);

					boolean decrease = false;

					// With minmount 2, a count of 3 may drop to 2, but 2 may not drop to 1. With
					// minmount 0 or below, the floor is 1, so a count of 1 cannot be decreased.
					if (minmount > 0) {
						if (count - 1 >= minmount) {
							decrease = true;
						}
					} else {
						if (count - 1 > 0) {
							decrease = true;
						}
					}

					if (decrease) {
						count--;
						goods_num.setText("" + (count));

						// The new count is sent through the handler, which calls checkOrderTask,
						// so the totals are quoted again for that count.
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			});

			goods_add.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					ServiceDialog.ButtonClickZoomInAnimation(v, 0.85f);
					// Example: with amount_num 5 and count 5, the add is refused with a toast and
					// count stays 5.
					if (count + 1 > amount_num) {
						Toast.makeText(
								LiveCheckOrderActivity.this,
								getResources()
										.getString(R.id.ll_popup), Toast.LENGTH_SHORT).show();
					} else {
						count++;
						goods_num.setText("" + (count));
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			});

		}

	}

	/**
	 * Looks up the views, applies the theme colour and the background images, and sets up the
	 * payment radio, keyboard and click listeners. It must run before addGoods or checkOrderTask
	 * touch any view.
	 */
	private void initview() {

		relativeLayout = (KeyboardListenRelativeLayout) this
				.findViewById(com.mx.store62140.R.id.check_order_lay);
		left_return_btn = (RelativeLayout) this
				.findViewById(cn.sharesdk.R.string.ssdk_neteasemicroblog);
		the_title = (TextView) this.findViewById(com.mx.store62140.R.id.the_title);
		the_title.setText(getResources().getString(R.id.home_goodsitem_lay));

		name = (TextView) this.findViewById(cn.sharesdk.R.string.ssdk_pocket);
		phone = (TextView) this.findViewById(cn.sharesdk.R.string.ssdk_share_to_facebook);
		address = (TextView) this
				.findViewById(cn.sharesdk.R.string.ssdk_instapaper_logining);
		edit_btn = (RelativeLayout) this
				.findViewById(cn.sharesdk.R.string.ssdk_share_to_mingdao);
		order_price = (TextView) this.findViewById(com.mx.store62140.R.id.order_price_check);
		freight = (TextView) this.findViewById(com.mx.store62140.R.id.freight_check);
		the_distribution = (TextView) this.findViewById(com.mx.store62140.R.id.the_distribution);
		editText = (EditText) this.findViewById(com.mx.store62140.R.id.editText);
		total_sum = (TextView) this.findViewById(com.mx.store62140.R.id.total_sum_check);
		total_sum_check_lay = (RelativeLayout) this
				.findViewById(com.mx.store62140.R.id.total_sum_check_lay);
		submit_order = (Button) this.findViewById(com.mx.store62140.R.id.submit_order);
		free_shipping_title = (RelativeLayout) this
				.findViewById(com.mx.store62140.R.id.free_shipping_title);
		free_shipping = (TextView) this.findViewById(com.mx.store62140.R.id.free_shipping);

		radioGroup = (RadioGroup) this
				.findViewById(R.string.input_consult_content);
		radioGroupButton0 = (RadioButton) this
				.findViewById(R.string.cannot_be_empty);
		radioGroupButton1 = (RadioButton) this.findViewById(R.string.submit);
		radioGroupButton2 = (RadioButton) this.findViewById(com.mx.store62140.R.id.radioGroupButton2);
		radioGroupButton3 = (RadioButton) this.findViewById(com.mx.store62140.R.id.radioGroupButton3);

		to_recharge = (TextView) this.findViewById(com.mx.store62140.R.id.to_recharge);
		// The recharge link starts hidden, and only a quote whose paytype includes "1" while money
		// is not 1 shows it.
		to_recharge.setVisibility(View.GONE);
		icon = (ImageView) this.findViewById(R.string.please_leave_message_input);

		describe = (TextView) this.findViewById(com.mx.store62140.R.id.goods_describe);
		attribute = (TextView) this.findViewById(R.string.qm_bean_recharge2);
		old_price = (TextView) this.findViewById(com.mx.store62140.R.id.goods_price_old);
		price = (TextView) this.findViewById(com.mx.store62140.R.id.goods_price);
		goods_num = (TextView) this.findViewById(com.mx.store62140.R.id.goods_num);
		goods_decrease = (TextView) this.findViewById(com.mx.store62140.R.id.goods_decrease);
		goods_add = (TextView) this.findViewById(com.mx.store62140.R.id.goods_add);
		// INVISIBLE rather than GONE keeps the layout space, and addGoods shows these views only
		// when it has a value for them.
		attribute.setVisibility(View.INVISIBLE);
		old_price.setVisibility(View.INVISIBLE);
		order_price.setTextColor(Database.colorvalue_default_maintone);
		freight.setTextColor(Database.colorvalue_default_maintone);
		the_distribution.setTextColor(Database.colorvalue_default_maintone);
		to_recharge.setTextColor(Database.colorvalue_default_maintone);
		price.setTextColor(Database.colorvalue_default_maintone);
		goods_num.setTextColor(Database.colorvalue_default_maintone);
		ServiceDialog.setSDCardBitmap(submit_order, "gg_an_2.png",
				LiveCheckOrderActivity.this);
		ServiceDialog.setSDCardBitmap(total_sum_check_lay, "gg_an_1.png",
				LiveCheckOrderActivity.this);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {	
						// Maps the checked button to a payway code. Option 1 is accepted only when
						// money == 1. Otherwise the check moves to the first visible of button1,
						// button0 and button2, and that setChecked calls this listener again with
						// the same payway.
						if(checkedId == R.string.cannot_be_empty){
							payway = "2";
						}else if(checkedId == R.string.submit){
							payway = "3";
						}else if(checkedId == com.mx.store62140.R.id.radioGroupButton2){
							payway = "4";
						}else if(checkedId == com.mx.store62140.R.id.radioGroupButton3){
							if (money == 1) {
								payway = "1";
							} else if (radioGroupButton1.getVisibility() == View.VISIBLE) {
								radioGroupButton1.setChecked(true);
								payway = "3";
							} else if (radioGroupButton0.getVisibility() == View.VISIBLE) {
								radioGroupButton0.setChecked(true);
								payway = "2";
							} else if (radioGroupButton2.getVisibility() == View.VISIBLE) {
								radioGroupButton2.setChecked(true);
								payway = "4";
							}
						}
					}
				});

		// The bottom bar is hidden while the soft keyboard is shown and restored when it hides, so
		// it does not sit over the message box.
		relativeLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					@Override
					public void onKeyboardStateChanged(int state) {
						switch (state) {
						case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW:
							// 软键盘显示
							findViewById(com.mx.store62140.R.id.bottom_bar).setVisibility(
									View.GONE);
							break;
						case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE:
							// 软键盘隐藏
							findViewById(com.mx.store62140.R.id.bottom_bar).setVisibility(
									View.VISIBLE);
							break;
						}
					}
				});

		edit_btn.setOnClickListener(this);
		left_return_btn.setOnClickListener(this);
		submit_order.setOnClickListener(this);
		to_recharge.setOnClickListener(this);
	}

	/**
	 * Puts drawable on the left and, when drawable1 > 0, drawable1 on the right; a value of -1
	 * leaves the right side empty. setCompoundDrawables draws with the bounds already set on each
	 * drawable, so the bounds are set from their minimum size first.
	 */
	private void setDrawable(RadioButton rb,int drawable,int drawable1){
		Drawable d = getResources().getDrawable(drawable);
		d.setBounds(0,0, d.getMinimumWidth(),d.getMinimumHeight());
		if(drawable1>0){
			Drawable d1 = getResources().getDrawable(drawable1);
			d1.setBounds(0,0, d1.getMinimumWidth(),d1.getMinimumHeight());
			rb.setCompoundDrawables(d,null,d1,null);
		}else{
			rb.setCompoundDrawables(d,null,null,null);
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case cn.sharesdk.R.string.ssdk_neteasemicroblog:

			// 带返回按钮的界面点击
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			showAlertDialog();
			break;

		case cn.sharesdk.R.string.ssdk_share_to_mingdao:

			ServiceDialog.ButtonClickZoomInAnimation(edit_btn, 0.75f);
			// 带编辑按钮的界面点击
			address_bol = false;
			Intent intent = new Intent(LiveCheckOrderActivity.this,
					AddressActivity.class);
			intent.putExtra("from", "0");

			// AddressActivity gets the current address's aid when one is set, and otherwise the
			// literal "hascheckbox".
			if (hashTreeMap != null) {
				intent.putExtra("id", hashTreeMap.get("aid"));
			} else {
				intent.putExtra("id", "hascheckbox");
			}

			startActivity(intent);
			break;

		case com.mx.store62140.R.id.submit_order:
			// 提交订单按钮点击
			ServiceDialog.ButtonClickZoomInAnimation(submit_order, 0.95f);
			// The message text is read at click time and is captured for the confirm callback.
			input = editText.getText().toString();
			// Without an aid, no dialog is shown and a toast appears instead. With one, the order
			// is sent only from the dialog's negative button.
			if (aid != null && !aid.equals("")) {
				CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(
						LiveCheckOrderActivity.this);
				builder.setMessage(getResources().getString(R.id.goods_content));
				builder.setPositiveButton(getResources().getString(R.id.negativeButton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// 关闭对话框
								dialog.dismiss();
							}
						});

				builder.setNegativeButton(getResources().getString(R.id.my_progress_lay),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// 关闭对话框
								dialog.dismiss();
								// Sends the field values as they are when the user confirms, so a
								// quote that arrives while the dialog is open changes what is
								// sent.
								submitOrdersTask(gid, pro_gid, yf, count,
										unit_price, receiver_str, address_str,
										phone_str, input,payway);

							}
						});
				builder.create().show();
			} else {
				Toast.makeText(LiveCheckOrderActivity.this, getResources()
						.getString(R.id.goods_item_layout), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case com.mx.store62140.R.id.to_recharge:
			// 充值按钮点击，未登录时先去登录
			ServiceDialog.ButtonClickZoomInAnimation(to_recharge, 0.75f);
			// The user counts as logged out when USER_MAP is null or has no non-empty "token";
			// LoginActivity opens instead of recharge.
			if (Database.USER_MAP == null
					|| Database.USER_MAP.get("token") == null
					|| Database.USER_MAP.get("token").length() == 0) {
				Intent login_intent = new Intent();
				login_intent.setClass(LiveCheckOrderActivity.this,
						LoginActivity.class);
				startActivity(login_intent);
			} else {
				Intent recharge_intent = new Intent(LiveCheckOrderActivity.this,
						GotoRechargeActivity.class);
				recharge_intent.putExtra("pay_type", pay_type);
				startActivity(recharge_intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirms leaving the screen. The positive button closes the dialog and finishes the
	 * activity, and the negative button only closes the dialog.
	 */
	public void showAlertDialog() {
		CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(
				LiveCheckOrderActivity.this);
		builder.setMessage(getResources().getString(R.id.integral_image2));
		builder.setPositiveButton(getResources().getString(R.id.integral_title),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 关闭对话框
						dialog.dismiss();
						finish();
					}
				});

		builder.setNegativeButton(getResources().getString(R.id.the_detailed_lay),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// 关闭对话框
						dialog.dismiss();

					}
				});
		builder.create().show();
	}

	/**
	 * 直播提交订单信息 uid: aid: cid: gid:商品GID "pid":商品附属项PID "kd":快递费用 "count":购买数量
	 * "price":价格 "receiver": "address": "phone": "remake": "platform": "paytype":
	 * "versioncode":版本号
	 * 
	 * */
	public void submitOrdersTask(String gid, String pid, float kd, int count,
			float price, String receiver, String address, String phone,
			String remake,String payway) {

		// Builds the LIVEORDER parameters from the arguments and from cid. Database.USER_MAP must
		// not be null here, or reading "cid" throws NullPointerException.
		HashMap<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("uid", Constant.UID);
		param_map.put("aid", Database.USER_MAP.get("cid"));
		param_map.put("cid", cid);
		param_map.put("gid", gid);
		param_map.put("pid", pid);
		param_map.put("kd", kd);
		param_map.put("count", count);
		param_map.put("price", price);
		param_map.put("receiver", receiver);
		param_map.put("address", address);
		param_map.put("phone", phone);
		param_map.put("remake", remake);
		param_map.put("platform", "2");
		param_map.put("paytype", payway);
		param_map.put("versioncode", Constant.VERSIONCODE);

		// The request is wrapped as {"request": name, "param": map} and serialized to JSON. All
		// four requests in this class use this shape.
		HashMap<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "LIVEORDER");
		request_map.put("param", param_map);

		String json = JsonHelper.toJson(request_map);
		final PublicGetTask addOrderTask = new PublicGetTask("", this,
				(ViewGroup) findViewById(com.mx.store62140.R.id.check_order_lay), json,
				HttpURL.HTTP_LOGIN27);
		addOrderTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// 网络请求成功以后的操作，更新数据提示更新成功

				if (addOrderTask.code == 1000) {
					if (addOrderTask.PUBLIC_MAP != null
							&& !addOrderTask.PUBLIC_MAP.equals("")) {

						String order_code = "";
						String oid = "";

						if (addOrderTask.PUBLIC_MAP.get("order_code") != null
								&& !addOrderTask.PUBLIC_MAP.get("order_code")
										.equals("")) {
							order_code = addOrderTask.PUBLIC_MAP.get(
									"order_code").toString();
						}

						if (addOrderTask.PUBLIC_MAP.get("oid") != null
								&& !addOrderTask.PUBLIC_MAP.get("oid").equals(
										"")) {
							oid = addOrderTask.PUBLIC_MAP.get("oid").toString();
						}

						// The second step charges sumPrice from the last quote as "sum" instead of
						// count times price, and it reuses the same payway.
						liveCheckOrderTask(order_code, oid, gid, pid, kd,
								count, sumPrice, payway);
					}
				} else if (addOrderTask.code == 1003) {

					// Codes 1003 and 1004 get their own messages, and every other code gets the
					// generic one.
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.ll_popup), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1004) {

					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.my_after_service_lay), Toast.LENGTH_LONG)
							.show();

				} else {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.goods_content_2), Toast.LENGTH_SHORT)
							.show();
				}

			}

			// 网络请求失败后的操作
			@Override
			public void onFailed() {
				Toast.makeText(LiveCheckOrderActivity.this,
						getResources().getString(R.id.goods_content_2), Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/**
	 * Sends CHARGEORDER for the order made by submitOrdersTask. On code 1000 it stores the
	 * returned id and order_code in the fields, then starts payment by payway when the returned
	 * sum is positive. Other codes only show a toast.
	 */
	public void liveCheckOrderTask(String order_code, String oid, String gid,
			String pid, float kd, int count, float sum,String payway) {

		HashMap<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("uid", Constant.UID);
		param_map.put("cid", cid);
		param_map.put("aid", Database.USER_MAP.get("cid"));
		param_map.put("oid", oid);
		param_map.put("gid", gid);
		param_map.put("pid", pid);
		param_map.put("kd", kd);
		param_map.put("count", count);
		param_map.put("sum", sum);
		param_map.put("paytype", payway);
		param_map.put("versioncode", Constant.VERSIONCODE);

		HashMap<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "CHARGEORDER");
		request_map.put("param", param_map);
		String json = JsonHelper.toJson(request_map);
		final PublicGetTask addOrderTask = new PublicGetTask("", this,
				(ViewGroup) findViewById(com.mx.store62140.R.id.check_order_lay), json,
				HttpURL.HTTP_LOGIN27);

		addOrderTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// 网络请求成功以后的操作，更新数据提示更新成功
				if (addOrderTask.code == 1000) {
					if (addOrderTask.PUBLIC_MAP != null
							&& !addOrderTask.PUBLIC_MAP.equals("")) {

						if (addOrderTask.PUBLIC_MAP.get("id") != null
								&& !addOrderTask.PUBLIC_MAP.get("id").equals("")) {
							// Written through LiveCheckOrderActivity.this because the parameter
							// oid hides the field. The payment helpers read the fields.
							LiveCheckOrderActivity.this.oid = addOrderTask.PUBLIC_MAP
									.get("id").toString();
						}

						if (addOrderTask.PUBLIC_MAP.get("order_code") != null
								&& !addOrderTask.PUBLIC_MAP.get("order_code")
										.equals("")) {
							LiveCheckOrderActivity.this.ordercode = addOrderTask.PUBLIC_MAP
									.get("order_code").toString();
						}

						// A returned sum that is missing, empty or not above 0 starts no payment
						// and only shows a toast.
						if (addOrderTask.PUBLIC_MAP.get("sum") != null
								&& !addOrderTask.PUBLIC_MAP.get("sum").equals(
										"")
								&& Float.parseFloat(addOrderTask.PUBLIC_MAP
										.get("sum").toString()) > 0) {

							String sum = addOrderTask.PUBLIC_MAP.get("sum")
									.toString();
							
							// "2" hands ordercode, subject, body and the server's sum to the Pay
							// helper. "3" hands oid and ordercode to WXPay. "4" shows the success
							// text and finishes without another request. "1" sends PAYMONEY. Any
							// other value does nothing.
							if (payway.equals("2")) {
								
								Pay alipay = new Pay(LiveCheckOrderActivity.this,
										mHandler, LiveCheckOrderActivity.this.ordercode, subject,
										body, sum, "", "ALIPAY", HttpURL.HTTP_LOGIN27,"");

								alipay.toPay();
							} else if (payway.equals("3")) {
								
								WXPay wxPay = new WXPay(
										LiveCheckOrderActivity.this, LiveCheckOrderActivity.this.oid,
										LiveCheckOrderActivity.this.ordercode,
										wxHandler, "PAYWX", HttpURL.HTTP_LOGIN27);

								wxPay.toPay();
							}else if(payway.equals("4")) {
								Toast.makeText(
										LiveCheckOrderActivity.this,
										getResources()
												.getString(R.id.lay_2),
										Toast.LENGTH_SHORT).show();
								finish();
							}else if(payway.equals("1")) {
								changePaymentTask(LiveCheckOrderActivity.this.ordercode);
							}
						} else {
							Toast.makeText(
									LiveCheckOrderActivity.this,
									getResources()
											.getString(R.id.integral_image),
									Toast.LENGTH_SHORT).show();
						}

					}
				} else if (addOrderTask.code == 1003) {

					Toast.makeText(LiveCheckOrderActivity.this,
							getResources().getString(R.id.ll_popup), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1004) {

					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.my_after_service_lay), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1005) {
					// Codes 1005 and 1008 show the same message, while 1006 and 1007 each have
					// their own.
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.goods_item_layout_2), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1006) {
					Toast.makeText(LiveCheckOrderActivity.this,
							getResources().getString(R.id.my_after_service), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1007) {
					Toast.makeText(LiveCheckOrderActivity.this,
							getResources().getString(R.id.my_about_us_lay), Toast.LENGTH_LONG)
							.show();

				} else if (addOrderTask.code == 1008) {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.goods_item_layout_2), Toast.LENGTH_LONG)
							.show();

				} else {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.goods_content_2), Toast.LENGTH_SHORT)
							.show();
				}
			}

			// 网络请求失败后的操作
			@Override
			public void onFailed() {
				Toast.makeText(LiveCheckOrderActivity.this,
						getResources().getString(R.id.goods_content_2), Toast.LENGTH_SHORT)
						.show();
			}
		});

	}
	
	/**
	 * Sends PAYMONEY with the user's token and the order code. On success, whatever the returned
	 * code, and on network failure, it shows a message and finishes, so payway "1" always ends the
	 * screen.
	 */
	public void changePaymentTask(String ordercode) {

		HashMap<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("uid", Constant.UID);
		param_map.put("token", Database.USER_MAP.get("token"));
		param_map.put("order_code", ordercode);
		param_map.put("versioncode", Constant.VERSIONCODE);

		HashMap<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "PAYMONEY");
		request_map.put("param", param_map);
		String json = JsonHelper.toJson(request_map);
		// No container view is passed here, unlike the PublicGetTask calls.
		final ChangePaymentTask changePaymentTask = new ChangePaymentTask("", this,
				null, json, HttpURL.HTTP_LOGIN27);
		changePaymentTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// 网络请求成功以后的操作，更新数据提示更新成功
				
				if(changePaymentTask.code == 1000){
					Toast.makeText(
							LiveCheckOrderActivity.this,
							getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT)
							.show();
				}else{
					Toast.makeText(
							LiveCheckOrderActivity.this,
							getResources().getString(R.id.the_winner_title), Toast.LENGTH_SHORT)
							.show();
				}
				finish();
			}

			// 网络请求失败后的操作
			@Override
			public void onFailed() {
				Toast.makeText(LiveCheckOrderActivity.this,
						getResources().getString(R.id.the_winner_title), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		});

	}
	
	/**
	 * 获取订单信息 cid: "gid":商品GID "pid":商品附属项PID
	 * "count":购买数量"versioncode":版本号
	 * 
	 * */
	public void checkOrderTask() {

		// Requests a BECHORDER quote for the current gid, pro_gid and count. Quantity changes,
		// onCreate and every onStart call this again.
		HashMap<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("uid", Constant.UID);
		param_map.put("cid", cid);
		param_map.put("aid", Database.USER_MAP.get("cid"));
		param_map.put("gid", gid);
		param_map.put("pid", pro_gid);
		param_map.put("count", count);
		param_map.put("versioncode", Constant.VERSIONCODE);

		HashMap<String, Object> request_map = new HashMap<String, Object>();
		request_map.put("request", "BECHORDER");
		request_map.put("param", param_map);
		String json = JsonHelper.toJson(request_map);
		final PublicGetTask checkOrderTask = new PublicGetTask("", this,
				(ViewGroup) findViewById(com.mx.store62140.R.id.check_order_lay), json,
				HttpURL.HTTP_LOGIN27);
		checkOrderTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// 网络请求成功以后的操作，更新数据提示更新成功
				if (checkOrderTask.code == 1000) {

					if (checkOrderTask.PUBLIC_MAP != null
							&& !checkOrderTask.PUBLIC_MAP.equals("")) {

						// The response's address replaces hashTreeMap only when it is present, so
						// an earlier selection is kept otherwise.
						if (checkOrderTask.PUBLIC_MAP.get("address") != null
								&& !checkOrderTask.PUBLIC_MAP.get("address")
										.equals("")) {
							hashTreeMap = (LinkedHashTreeMap<String, String>) checkOrderTask.PUBLIC_MAP
									.get("address");
						}

						// This part is skipped after the edit button is used, so the quote's
						// address cannot overwrite the chosen receiver and aid.
						if (hashTreeMap != null && !hashTreeMap.equals("")
								&& address_bol) {

							receiver_str = hashTreeMap.get("receiver");
							address_str = hashTreeMap.get("address");
							phone_str = hashTreeMap.get("phone");
							name.setText("	" + receiver_str);
							phone.setText("	" + phone_str);
							address.setText(address_str);
							aid = hashTreeMap.get("aid");
						}

						if (checkOrderTask.PUBLIC_MAP.get("kd") != null
								&& !checkOrderTask.PUBLIC_MAP.get("kd").equals(
										"")) {
							yf = Float.parseFloat(checkOrderTask.PUBLIC_MAP
									.get("kd").toString());
						} else {
							yf = 0;
						}
						// Freight shows yf with two decimals; for example, a kd of "8" is shown as
						// 8.00.
						freight.setText(getResources().getString(
								R.id.periphery_integral_img)
								+ decimalFormat.format(yf));

						if (checkOrderTask.PUBLIC_MAP.get("full") != null
								&& !checkOrderTask.PUBLIC_MAP.get("full")
										.equals("")) {
							// The row with the server's "full" text is shown only when that value
							// is present, and it is hidden otherwise.
							free_shipping_title.setVisibility(View.VISIBLE);
							free_shipping.setText(checkOrderTask.PUBLIC_MAP
									.get("full").toString());
						} else {
							free_shipping_title.setVisibility(View.GONE);
						}

						if (checkOrderTask.PUBLIC_MAP.get("sum") != null
								&& !checkOrderTask.PUBLIC_MAP.get("sum").equals(
										"")) {
							sumPrice = Float.parseFloat(checkOrderTask.PUBLIC_MAP
									.get("sum").toString());
						} else {
							sumPrice = 0;
						}
						total_sum
								.setText(getResources().getString(
										R.id.periphery_integral_img)
										+ decimalFormat.format(sumPrice));

						// Example: sum 105 and kd 10 give a total of 105.00 and an order price of
						// 95.00. With no sum, the order price is shown as negative yf.
						order_price.setText(getResources().getString(
								R.id.periphery_integral_img)
								+ decimalFormat.format(sumPrice - yf));

						if (checkOrderTask.PUBLIC_MAP.get("money") != null
								&& !checkOrderTask.PUBLIC_MAP.get("money")
										.equals("")) {
							// Truncated to an int, so only a value that parses to 1.x counts as 1
							// later.
							money = (int) Float.parseFloat(checkOrderTask.PUBLIC_MAP
									.get("money").toString());
						}

						if (checkOrderTask.PUBLIC_MAP.get("minmount") != null
								&& !checkOrderTask.PUBLIC_MAP.get("minmount")
										.equals("")) {
							minmount = (int) Float.parseFloat(checkOrderTask.PUBLIC_MAP
									.get("minmount").toString());
						}

						// addGoods runs again so that the new minmount clamps count and the item
						// views are refreshed after each quote.
						addGoods(Database.LiveShoppingMap);
						
						// With no "paytype" in the response, only option 4 is offered.
						if (checkOrderTask.PUBLIC_MAP != null) {
							// The cast expects "paytype" to be a String, and any other type throws
							// ClassCastException.
							pay_type = (String) checkOrderTask.PUBLIC_MAP.get("paytype");
							
							if (pay_type == null || pay_type.equals("")
									|| pay_type.length() == 0) {
								
								radioGroupButton0.setVisibility(View.GONE);
								radioGroupButton1.setVisibility(View.GONE);
								radioGroupButton3.setVisibility(View.GONE);
								radioGroupButton2.setVisibility(View.VISIBLE);
								radioGroupButton2.setChecked(true);
								payway = "4";

							} else {
								// The checks run in the order 4, 2, 3, 1, and each available
								// option takes the check, so the last one found wins. For example,
								// "2,3,4" ends checked on button1 with payway "3". Option 1 wins
								// only when money == 1. Otherwise it is left unchecked with the
								// recharge link shown, and payway keeps the earlier choice.
								if (pay_type.indexOf("4") != -1) {
									radioGroupButton2.setVisibility(View.VISIBLE);
									radioGroupButton2.setChecked(true);
									payway = "4";
								} else {
									radioGroupButton2.setVisibility(View.GONE);
								}
								if (pay_type.indexOf("2") != -1) {
									radioGroupButton0.setVisibility(View.VISIBLE);
									radioGroupButton0.setChecked(true);
									payway = "2";
								} else {
									radioGroupButton0.setVisibility(View.GONE);
								}
								if (pay_type.indexOf("3") != -1) {
									radioGroupButton1.setVisibility(View.VISIBLE);
									radioGroupButton1.setChecked(true);
									payway = "3";
								} else {
									radioGroupButton1.setVisibility(View.GONE);
								}
								if (pay_type.indexOf("1") != -1) {
									radioGroupButton3.setVisibility(View.VISIBLE);
									if (money == 1) {
										to_recharge.setVisibility(View.GONE);
										// With money == 1, option 1 gets the check mark on its
										// right side. Otherwise the icon alone is drawn.
										setDrawable(radioGroupButton3,R.drawable.gold_log,R.drawable.rb_ckeck);
										radioGroupButton3.setChecked(true);
										payway = "1";
									} else {
										to_recharge.setVisibility(View.VISIBLE);
										setDrawable(radioGroupButton3,R.drawable.gold_log,-1);
										radioGroupButton3.setChecked(false);
									}
								} else {
									radioGroupButton3.setVisibility(View.GONE);
									to_recharge.setVisibility(View.GONE);
								}
							}
						}

					}
				} else if (checkOrderTask.code == 1003) {
					Toast.makeText(LiveCheckOrderActivity.this, getResources()
							.getString(R.id.ll_popup), Toast.LENGTH_SHORT).show();
				} else if (checkOrderTask.code == 1004) {
					Toast.makeText(LiveCheckOrderActivity.this,
							getResources().getString(R.id.my_after_service_lay), Toast.LENGTH_SHORT)
							.show();
				}

			}

			// 网络请求失败后的操作
			@Override
			public void onFailed() {

			}
		});

	}
}
