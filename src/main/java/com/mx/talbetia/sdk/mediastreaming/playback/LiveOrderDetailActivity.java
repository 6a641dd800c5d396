/*
 * Shows one order, named by the "oid" intent extra, and lets the user pay for it, cancel it or
 * confirm its receipt. onCreate binds the views and then sends an ORDERINFO request; the success
 * callback fills the views from the task's PUBLIC_MAP. It also stores ordercode, type, paytype,
 * payway, sum_price, total_sum, subject and body in fields, which onClick reads later to pick a
 * payment channel. Cancel and confirm go through orderStatusTask, which reloads the order on
 * success. Every payment path ends by finishing the activity, whether from a handler message or
 * from the balance-payment callback.
 */
package com.mx.talbetia.sdk.mediastreaming.playback;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.TextViewUtil;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.lord.network.task.orderTask.ChangePaymentTask;
import com.mx.talbetia.lord.ui.activity.BaseActivity;
import com.mx.talbetia.lord.ui.dialog.PopupWindowOrderTracking;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.sdk.alipay.Pay;
import com.mx.talbetia.sdk.alipay.PayResult;
import com.mx.talbetia.sdk.wxapi.WXPay;
import com.mx.store4247.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class LiveOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Back button and order-tracking button; both are wired to onClick in initview.
	 */
	private RelativeLayout left_return_btn, right_order_tracking;
	/**
	 * Labels filled from the ORDERINFO response; a label whose key is missing or empty keeps
	 * whatever text it already had.
	 */
	private TextView the_title, order_num, status, name, phone, address,
			order_pay_way, wayto_express, order_price, freight, sum, addtime,
			describe, attribute, old_price, price, goods_num,
			Leave_msg_title, Leave_msg_text, no_text;
	private ImageView icon, result_payment;
	private Button cancel_order, confirm_receipt, submit_order;
	private PopupWindowOrderTracking menuWindow;// 点击屏幕菜单弹出窗口
	/**
	 * oid comes from the intent and is sent with every ORDERINFO, CANCELORDER and CONFIRMORDER
	 * request; data holds the last raw Alipay result string.
	 */
	private String oid, data;
	/**
	 * total_sum is parsed from "sum" and gates payment in onClick, which needs it to be above 0;
	 * unit_price is the price shown for one item.
	 */
	private float unit_price = 0, total_sum = 0;
	/**
	 * Set from the response and read in onClick: type "0" means unpaid; ordercode stays "0" until
	 * the response supplies one; subject and body keep their defaults if no name or description
	 * arrives. payway is only assigned for open, unpaid orders, and paytype is handed to the
	 * tracking popup.
	 */
	private String sum_price = "", type = "", ordercode = "0",
			subject = "商品标题", body = "商品描叙",payway,paytype="";
	/**
	 * DecimalFormat uses HALF_EVEN rounding by default, so 2.125 formats as "2.12" and 3.5 formats
	 * as "3.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.

	/**
	 * WXPay receives this handler; message 1 closes the screen, and every other code is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler wxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LiveOrderDetailActivity.this.finish();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Pay posts the Alipay result here as message 1, with the result string in obj; PayResult
	 * extracts the status code from it.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				data = (String) msg.obj;
				PayResult payResult = new PayResult(data);
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为非“9000”则代表可能支付失败
				// “9000”代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(LiveOrderDetailActivity.this,
							LiveOrderDetailActivity.this.getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT)
							.show();

				} else if (TextUtils.equals(resultStatus, "8000")) {
					// Status "8000" is treated as still pending, so it gets its own toast and is
					// counted neither as success nor as failure.
					Toast.makeText(LiveOrderDetailActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(LiveOrderDetailActivity.this,
							LiveOrderDetailActivity.this.getResources().getString(R.id.the_line_2), Toast.LENGTH_SHORT)
							.show();
				}
				// The screen closes after every Alipay outcome, so the refreshed order is never
				// shown here.
				LiveOrderDetailActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiniu_my_order_details);
		// Must run before getordermessagetask, because the response callback writes into the view
		// fields that initview assigns.
		initview();

		// If the extra is missing, oid is null; it is still sent in requests, and only the
		// tracking button checks it.
		oid = getIntent().getStringExtra("oid");
		getordermessagetask();
	}

	/**
	 * Binds every view and sets the pre-response state: the message placeholder is shown, the
	 * attribute and old-price labels are hidden, price labels use the main tone colour, and button
	 * images are loaded. All clicks are routed to onClick.
	 */
	private void initview() {
		left_return_btn = (RelativeLayout) findViewById(cn.sharesdk.R.string.ssdk_neteasemicroblog);
		the_title = (TextView) findViewById(com.mx.store62140.R.id.the_title);
		the_title.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.home_headlan_quick_lay));
		right_order_tracking = (RelativeLayout) findViewById(com.mx.store62140.R.id.right_order_tracking);
		right_order_tracking.setVisibility(View.VISIBLE);
		order_num = (TextView) findViewById(com.mx.store62140.R.id.order_num);
		status = (TextView) findViewById(com.mx.store62140.R.id.order_status);
		name = (TextView) findViewById(cn.sharesdk.R.string.ssdk_pocket);
		phone = (TextView) findViewById(cn.sharesdk.R.string.ssdk_share_to_facebook);
		address = (TextView) findViewById(cn.sharesdk.R.string.ssdk_instapaper_logining);
		result_payment = (ImageView) findViewById(com.mx.store62140.R.id.result_payment);
		order_pay_way = (TextView) findViewById(com.mx.store62140.R.id.order_pay_way);
		wayto_express = (TextView) findViewById(com.mx.store62140.R.id.wayto_express);
		order_price = (TextView) findViewById(com.mx.store62140.R.id.order_price);
		freight = (TextView) findViewById(com.mx.store62140.R.id.freight);
		sum = (TextView) findViewById(com.mx.store62140.R.id.total_sum);
		addtime = (TextView) findViewById(com.mx.store62140.R.id.order_time);
		Leave_msg_title = (TextView) findViewById(com.mx.store62140.R.id.Leave_msg_title);
		Leave_msg_text = (TextView) findViewById(com.mx.store62140.R.id.Leave_msg_text);
		no_text = (TextView) findViewById(com.mx.store62140.R.id.no_text);
		// Only the placeholder shows until the response reports a non-empty "remake".
		Leave_msg_text.setVisibility(View.GONE);
		no_text.setVisibility(View.VISIBLE);
		cancel_order = (Button) findViewById(com.mx.store62140.R.id.cancel_order);
		confirm_receipt = (Button) findViewById(com.mx.store62140.R.id.confirm_receipt);
		submit_order = (Button) findViewById(com.mx.store62140.R.id.submit_order1);
		icon = (ImageView) findViewById(R.string.please_leave_message_input);
		describe = (TextView) findViewById(com.mx.store62140.R.id.goods_describe);
		attribute = (TextView) findViewById(R.string.qm_bean_recharge2);
		old_price = (TextView) findViewById(com.mx.store62140.R.id.goods_price_old);
		price = (TextView) findViewById(com.mx.store62140.R.id.goods_price);
		goods_num = (TextView) findViewById(com.mx.store62140.R.id.goods_num);
		// INVISIBLE rather than GONE, so these labels keep their layout space; the response
		// reveals them only when "value" or a non-zero "dprice" arrives.
		attribute.setVisibility(View.INVISIBLE);
		old_price.setVisibility(View.INVISIBLE);

		order_pay_way.setTextColor(Database.colorvalue_default_maintone);
		wayto_express.setTextColor(Database.colorvalue_default_maintone);
		order_price.setTextColor(Database.colorvalue_default_maintone);
		freight.setTextColor(Database.colorvalue_default_maintone);
		sum.setTextColor(Database.colorvalue_default_maintone);
		Leave_msg_title.setBackgroundColor(Database.colorvalue_default_maintone);
		price.setTextColor(Database.colorvalue_default_maintone);
		goods_num.setTextColor(Database.colorvalue_default_maintone);

		// The status label shares the gg_an_1.png background with the cancel and confirm buttons,
		// while submit uses gg_an_2.png.
		ServiceDialog.setSDCardBitmap(status, "gg_an_1.png",
				LiveOrderDetailActivity.this);
		ServiceDialog.setSDCardBitmap(cancel_order, "gg_an_1.png",
				LiveOrderDetailActivity.this);
		ServiceDialog.setSDCardBitmap(submit_order, "gg_an_2.png",
				LiveOrderDetailActivity.this);
		ServiceDialog.setSDCardBitmap(confirm_receipt, "gg_an_1.png",
				LiveOrderDetailActivity.this);

		// All five controls share one listener; onClick tells them apart by view id.
		left_return_btn.setOnClickListener(LiveOrderDetailActivity.this);
		right_order_tracking.setOnClickListener(LiveOrderDetailActivity.this);
		cancel_order.setOnClickListener(LiveOrderDetailActivity.this);
		confirm_receipt.setOnClickListener(LiveOrderDetailActivity.this);
		submit_order.setOnClickListener(LiveOrderDetailActivity.this);
	}

	/**
	 * Places the drawable to the left of the text only. setCompoundDrawables uses the drawable's
	 * own bounds, which is why they are set first from its minimum size.
	 */
	private void setDrawable(TextView tv, int drawableResId) {
		Drawable drawable = getResources().getDrawable(drawableResId);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Pays from balance. It sends PAYMONEY with the order code (not oid), and the screen closes
	 * whatever the result.
	 */
	public void changePaymentTask(String sn) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("order_code", sn);
		param.put("versioncode", Constant.VERSIONCODE);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", "PAYMONEY");
		paramMap.put("param", param);
		String postMessage = JsonHelper.toJson(paramMap);
		// Given a null container, unlike the ORDERINFO task, which gets order_detail.
		final ChangePaymentTask payWayTask = new ChangePaymentTask("",
				LiveOrderDetailActivity.this, null, postMessage, HttpURL.HTTP_LOGIN27);
		TaskCallback mTaskListener = new TaskCallback() {
			@Override
			public void onFailed() {
				Toast.makeText(LiveOrderDetailActivity.this, getResources().getString(R.id.the_winner_title), Toast.LENGTH_SHORT)
						.show();
				LiveOrderDetailActivity.this.finish();
			}

			@Override
			public void onSucceed() {
				// Only backend code 1000 counts as success; any other code gets the same toast as
				// a network failure.
				if (payWayTask.code == 1000) {
					// 更改成功
					Toast.makeText(LiveOrderDetailActivity.this,
							LiveOrderDetailActivity.this.getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT)
							.show();

				} else {
					Toast.makeText(LiveOrderDetailActivity.this,
							LiveOrderDetailActivity.this.getResources().getString(R.id.the_winner_title), Toast.LENGTH_SHORT)
							.show();
				}
				LiveOrderDetailActivity.this.finish();
			}
		};

		// Runs asynchronously; the method returns at once, and the callback later shows a toast
		// and closes the screen.
		payWayTask.execute(mTaskListener);

	}

	/**
	 * Builds an ORDERINFO request for oid. The order_detail container is passed to the task
	 * together with the request. Views are updated only when the task's code is 1000. A failure
	 * only shows a toast and leaves the screen as initview set it.
	 */
	public void getordermessagetask() {
		String postMessage = orderRequest("ORDERINFO");
		// The response fields are read from orderInfoTask.PUBLIC_MAP once the task succeeds.
		final PublicGetTask orderInfoTask = new PublicGetTask("",
				LiveOrderDetailActivity.this, (ViewGroup) findViewById(com.mx.store62140.R.id.order_detail),
				postMessage, HttpURL.HTTP_LOGIN27);
		TaskCallback mTaskListener = new TaskCallback() {

			@Override
			public void onFailed() {
				Toast.makeText(LiveOrderDetailActivity.this,
						LiveOrderDetailActivity.this.getResources().getString(R.id.around_store_distance),
						Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSucceed() {
				if (orderInfoTask.code == 1000) {
					if (null != orderInfoTask.PUBLIC_MAP
							&& !orderInfoTask.PUBLIC_MAP.equals("")) {
						// Each key is applied only when present and non-empty. After a reload, a
						// key missing from the new response leaves the previous value on screen.
						if (orderInfoTask.PUBLIC_MAP.get("receiver") != null
								&& !orderInfoTask.PUBLIC_MAP.get("receiver")
										.equals("")) {
							// The tab prefix indents receiver and phone within their rows.
							name.setText("\t"+orderInfoTask.PUBLIC_MAP.get("receiver"));
						}
						if (orderInfoTask.PUBLIC_MAP.get("phone") != null
								&& !orderInfoTask.PUBLIC_MAP.get("phone")
										.equals("")) {
							phone.setText("\t"+orderInfoTask.PUBLIC_MAP.get("phone"));
						}
						if (orderInfoTask.PUBLIC_MAP.get("address") != null
								&& !orderInfoTask.PUBLIC_MAP.get("address")
										.equals("")) {
							address.setText(""
									+ orderInfoTask.PUBLIC_MAP.get("address"));
						}

						if (orderInfoTask.PUBLIC_MAP.get("order_code") != null
								&& !orderInfoTask.PUBLIC_MAP.get("order_code")
										.equals("")) {
							// Stored for payment: Alipay, WeChat and balance payment all send this
							// code.
							ordercode = orderInfoTask.PUBLIC_MAP.get(
									"order_code").toString();
							order_num.setText(""+ordercode);
						}
						// The badge shows has_paying only for type "1"; "0" and any other value
						// show not_paying.
						if (orderInfoTask.PUBLIC_MAP.get("type") != null
								&& !orderInfoTask.PUBLIC_MAP.get("type")
										.equals("")) {
							type = orderInfoTask.PUBLIC_MAP.get("type")
									.toString();
							if (orderInfoTask.PUBLIC_MAP.get("type").equals("0")) {
								result_payment.setBackgroundResource(R.drawable.not_paying);
							}else if (orderInfoTask.PUBLIC_MAP.get("type").equals("1")) {
								result_payment.setBackgroundResource(R.drawable.has_paying);
							}else{
								result_payment.setBackgroundResource(R.drawable.not_paying);
							}
						}

						// Codes 4, 2, 3 and 1 each set an icon and label (onClick treats 2 as
						// Alipay, 3 as WeChat and 1 as balance); any other code leaves the row
						// unchanged.
						if (orderInfoTask.PUBLIC_MAP.get("paytype") != null
								&& !orderInfoTask.PUBLIC_MAP.get("paytype")
										.equals("")) {
							paytype = orderInfoTask.PUBLIC_MAP.get("paytype")
									.toString();
							if (paytype.equals("4")) {
								setDrawable(order_pay_way,R.drawable.daopay);
								order_pay_way.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.home_discount));
							}else if (paytype.equals("2")) {
								setDrawable(order_pay_way,R.drawable.alipay);
								order_pay_way.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.search_edit));
							}else if (paytype.equals("3")) {
								setDrawable(order_pay_way,R.drawable.wechat_log);
								order_pay_way.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.search_clean_word));
							}else if (paytype.equals("1")) {
								setDrawable(order_pay_way,R.drawable.gold_log);
								order_pay_way.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.search_line_title));
							}
						}

						if (orderInfoTask.PUBLIC_MAP.get("status") != null && !orderInfoTask.PUBLIC_MAP.get("status").equals("")) {
							// Status "1" and status "2" run the same unpaid check. If type is "0"
							// and paytype is 2, 3 or 1, submit is shown, payway copies paytype and
							// the status label is replaced. Otherwise payway becomes "4" and
							// submit is hidden. With a type other than "0", submit keeps its
							// current visibility.
							if (orderInfoTask.PUBLIC_MAP.get("status").equals("1")) {
								status.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.price_2));
								if (orderInfoTask.PUBLIC_MAP.get("type") != null && orderInfoTask.PUBLIC_MAP.get("type").equals("0")) {
								
									if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("2")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "2";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("3")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "3";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("1")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "1";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else{
									    submit_order.setVisibility(View.GONE);
										payway = "4";
									}
									
								} 
							} else if (orderInfoTask.PUBLIC_MAP.get("status")
									.equals("2")) {
								status.setText(LiveOrderDetailActivity.this.getResources()
										.getString(R.id.around_store_picture2));
								if (orderInfoTask.PUBLIC_MAP.get("type") != null && orderInfoTask.PUBLIC_MAP.get("type").equals("0")) {
									
									// Example: status "2", type "0", paytype "3" gives a visible
									// submit button and payway "3", which onClick routes to
									// WeChat.
									if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("2")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "2";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("3")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "3";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && orderInfoTask.PUBLIC_MAP.get("paytype").equals("1")) {
										submit_order.setVisibility(View.VISIBLE);
										payway = "1";
										status.setText(LiveOrderDetailActivity.this.getResources()
												.getString(R.id.old_price_2));
									}else{
									    submit_order.setVisibility(View.GONE);
										payway = "4";
									}
									
								}
							} else if (orderInfoTask.PUBLIC_MAP.get("status")
									.equals("0")) {
								// Status "0" and every unknown status hide submit, and payway is
								// not touched.
								status.setText(LiveOrderDetailActivity.this.getResources()
										.getString(R.id.around_store_picture));
								submit_order.setVisibility(View.GONE);
							}  else {
								status.setText(LiveOrderDetailActivity.this.getResources()
										.getString(R.id.around_store_picture3));
								submit_order.setVisibility(View.GONE);
							}
							
							// Confirm receipt is shown only for status "2": when paytype is "4" or
							// missing, or when the order is paid (type "1"). For example, status
							// "2", paytype "2", type "0" hides it.
							if (orderInfoTask.PUBLIC_MAP.get("status").equals("2")) {
								if (orderInfoTask.PUBLIC_MAP.get("paytype") != null && !orderInfoTask.PUBLIC_MAP.get("paytype").equals("4")) {
									if (orderInfoTask.PUBLIC_MAP.get("type") != null && orderInfoTask.PUBLIC_MAP.get("type").equals("1")) {
										confirm_receipt.setVisibility(View.VISIBLE);
									}else{
										confirm_receipt.setVisibility(View.GONE);
									}
								}else{
									confirm_receipt.setVisibility(View.VISIBLE);
								}
								
							}else{
								confirm_receipt.setVisibility(View.GONE);
							}
							
							// Cancel is shown only for status "1" with a type present and other
							// than "1"; a missing type hides it.
							if (orderInfoTask.PUBLIC_MAP.get("status").equals("1")) {
								if (orderInfoTask.PUBLIC_MAP.get("type") != null && !orderInfoTask.PUBLIC_MAP.get("type").equals("1")) {
									cancel_order.setVisibility(View.VISIBLE);
								}else{
									cancel_order.setVisibility(View.GONE);
								}
							}else{
								cancel_order.setVisibility(View.GONE);
							}
							
						}

						// "sum" must be numeric text for Float.valueOf. If the key is missing,
						// total_sum keeps its previous value (0 on first load).
						if (orderInfoTask.PUBLIC_MAP.get("sum") != null && !orderInfoTask.PUBLIC_MAP.get("sum").equals("")) {
							sum_price = orderInfoTask.PUBLIC_MAP.get("sum").toString();
							total_sum = Float.valueOf(orderInfoTask.PUBLIC_MAP.get("sum").toString());
						}
						
						// Freight comes from "kd" and defaults to 0 when absent.
						float kdPrice=0;
						if (orderInfoTask.PUBLIC_MAP.get("kd") != null && !orderInfoTask.PUBLIC_MAP.get("kd").equals("")) {
							kdPrice = Float.valueOf(orderInfoTask.PUBLIC_MAP.get("kd").toString());
						}
						// Goods price is the total minus freight. Example: sum 25.5 and kd 5 give
						// goods 20.50, freight 5.00 and total 25.50.
						float orderPrice=total_sum-kdPrice;
						
						freight.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
								+ decimalFormat.format(kdPrice));
						if (orderPrice>0) {
							order_price.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
									+ decimalFormat.format(orderPrice));
							sum.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
									+ decimalFormat.format(total_sum));
						}else{
							order_price.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
									+ "0.00");
							sum.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
									+ decimalFormat.format(kdPrice));
						}
						
						if (orderInfoTask.PUBLIC_MAP.get("addtime") != null
								&& !orderInfoTask.PUBLIC_MAP.get("addtime")
										.equals("")) {
							// The raw "addtime" value is turned into display text by
							// ServiceDialog.timesOne before it is shown.
							String time = ServiceDialog.timesOne(orderInfoTask.PUBLIC_MAP
									.get("addtime").toString());
							addtime.setText(""
									+ time);
						}
						// Both branches set both views, so a reload always shows exactly one of
						// the message and the placeholder.
						if (orderInfoTask.PUBLIC_MAP.get("remake") != null
								&& !orderInfoTask.PUBLIC_MAP.get("remake")
										.equals("")) {
							Leave_msg_text.setVisibility(View.VISIBLE);
							no_text.setVisibility(View.GONE);
							Leave_msg_text.setText(""
									+ orderInfoTask.PUBLIC_MAP.get("remake"));
						}else{
							Leave_msg_text.setVisibility(View.GONE);
							no_text.setVisibility(View.VISIBLE);
						}
						if (orderInfoTask.PUBLIC_MAP.get("name") != null
								&& !orderInfoTask.PUBLIC_MAP.get("name")
										.equals("")) {
							// The filtered name is shown and also becomes the Alipay subject.
							subject = TextViewUtil.StringFilter(orderInfoTask.PUBLIC_MAP.get("name")
									.toString());
							describe.setText(""
									+ subject);
						}
						if (orderInfoTask.PUBLIC_MAP.get("description") != null
								&& !orderInfoTask.PUBLIC_MAP.get("description")
										.equals("")) {
							// body falls back to subject, which may itself still be the default if
							// no name arrived.
							body = TextViewUtil.StringFilter(orderInfoTask.PUBLIC_MAP.get("description")
									.toString());
						}else{
							body = subject;
						}
						if (orderInfoTask.PUBLIC_MAP.get("value") != null
								&& !orderInfoTask.PUBLIC_MAP.get("value")
										.equals("")) {
							// Revealed when "value" arrives, and not hidden again by a later
							// reload.
							attribute.setVisibility(View.VISIBLE);
							attribute.setText(orderInfoTask.PUBLIC_MAP.get("value")
									.toString());
						}

						// A unit price is shown only for a non-zero "price"; a non-zero "dprice"
						// takes over as a discount. Example: price 30 and dprice 25 show 25.00,
						// with "30" struck through as the raw, unformatted text.
						if (orderInfoTask.PUBLIC_MAP.get("price") != null
								&& !orderInfoTask.PUBLIC_MAP.get("price")
										.equals("")
								&& Float.parseFloat(orderInfoTask.PUBLIC_MAP
										.get("price").toString()) != 0) {
							if (orderInfoTask.PUBLIC_MAP.get("dprice") != null
									&& !orderInfoTask.PUBLIC_MAP
											.get("dprice").equals("")
									&& Float.parseFloat(orderInfoTask.PUBLIC_MAP
											.get("dprice").toString()) != 0) {
								unit_price = Float
										.parseFloat(orderInfoTask.PUBLIC_MAP
												.get("dprice").toString());
								price.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
										+ decimalFormat.format(unit_price));
								old_price.setVisibility(View.VISIBLE);
								old_price.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
										+ orderInfoTask.PUBLIC_MAP
												.get("price").toString());
								// OR-ing the flag adds the strike-through and keeps the paint's
								// existing flags.
								old_price.getPaint().setFlags(old_price.getPaint().getFlags()
										| Paint.STRIKE_THRU_TEXT_FLAG);

							} else {
								unit_price = Float
										.parseFloat(orderInfoTask.PUBLIC_MAP
												.get("price").toString());
								price.setText(LiveOrderDetailActivity.this.getResources().getString(R.id.periphery_integral_img)
										+ decimalFormat.format(unit_price));
							}
						}

						if (orderInfoTask.PUBLIC_MAP.get("count") != null
								&& !orderInfoTask.PUBLIC_MAP.get("count")
										.equals("")) {
							// The count is shown as raw text, with no formatting.
							goods_num.setText(orderInfoTask.PUBLIC_MAP
									.get("count").toString());
						}
						// A missing or empty "goods_img" is passed as an empty string, so
						// setPicture is called on every successful load.
						ServiceDialog
								.setPicture(
										orderInfoTask.PUBLIC_MAP
												.get("goods_img") != null
												&& !orderInfoTask.PUBLIC_MAP
														.get("goods_img")
														.equals("") ? orderInfoTask.PUBLIC_MAP
												.get("goods_img").toString()
												: "",
										icon, ImageView.ScaleType.FIT_CENTER);

					}
				}
			}
		};
		orderInfoTask.execute(mTaskListener);
	}

	/**
	 * Sends oid under the given request (CANCELORDER or CONFIRMORDER). Code 1000 shows the
	 * success toast and reloads the order; a refusal or failure only shows the failure toast.
	 */
	public void orderStatusTask(String request) {
		// No container is given here; the result only drives a toast and a reload.
		final PublicGetTask statusTask = new PublicGetTask("", LiveOrderDetailActivity.this, null,
				orderRequest(request), HttpURL.HTTP_LOGIN27);
		statusTask.execute(new TaskCallback() {
			@Override
			public void onFailed() {
				Toast.makeText(LiveOrderDetailActivity.this,
						getResources().getString(R.id.around_store_distance), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSucceed() {
				if (statusTask.code == 1000) {
					Toast.makeText(LiveOrderDetailActivity.this, getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT)
							.show();
					// The reload re-runs the whole ORDERINFO pass, which recomputes status,
					// buttons and payway for the new state.
					getordermessagetask();
				} else {
					// A non-1000 code reuses onFailed, so the user sees the same toast for a
					// refusal as for a network failure.
					onFailed();
				}
			}
		});
	}

	/**
	 * The JSON of a request that names this screen's order by oid, with uid, token and
	 * versioncode.
	 */
	private String orderRequest(String request) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("token", Database.USER_MAP.get("token"));
		param.put("uid", Constant.UID);
		param.put("oid", oid);
		param.put("versioncode", Constant.VERSIONCODE);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("request", request);
		paramMap.put("param", param);
		return JsonHelper.toJson(paramMap);
	}

	/**
	 * Adds nothing to the base class's onStart.
	 */
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control closes the screen after its press animation.
		case cn.sharesdk.R.string.ssdk_neteasemicroblog:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			LiveOrderDetailActivity.this.finish();
			break;
		case com.mx.store62140.R.id.right_order_tracking:
			ServiceDialog.ButtonClickZoomInAnimation(right_order_tracking, 0.75f);
		    // The popup opens only when oid is non-empty. It receives paytype from the last
		    // response, which is an empty string before any response arrives.
		    if (oid != null && !oid.equals("")) {
			  menuWindow = new PopupWindowOrderTracking(LiveOrderDetailActivity.this,paytype,oid);
			  // Anchored to the order_detail container, at the bottom right.
			  menuWindow.showAtLocation(findViewById(com.mx.store62140.R.id.order_detail), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
			}
		break;
		// Cancel and confirm-receipt send the order to the backend and reload it on success.
		case com.mx.store62140.R.id.cancel_order:
			ServiceDialog.ButtonClickZoomInAnimation(cancel_order, 0.9f);
			orderStatusTask("CANCELORDER");
			break;
		case com.mx.store62140.R.id.confirm_receipt:
			ServiceDialog.ButtonClickZoomInAnimation(confirm_receipt, 0.9f);
			orderStatusTask("CONFIRMORDER");
			break;
		case com.mx.store62140.R.id.submit_order1:
			ServiceDialog.ButtonClickZoomInAnimation(submit_order, 0.9f);
			// Payment needs a positive total and type "0". payway then picks the channel: "2" is
			// Alipay through Pay and mHandler, "3" is WeChat through WXPay and wxHandler, and "1"
			// is balance through changePaymentTask; "4" does nothing.
			if (total_sum >0) {
				if (type!=null&&type.equals("0")) {
					if (payway.equals("2")) {//支付宝
						// Pay receives the raw "sum" string rather than the formatted total,
						// together with the filtered subject and body.
						Pay pay = new Pay(LiveOrderDetailActivity.this, mHandler,
								ordercode, subject, body, sum_price, "",
								"ALIPAY", HttpURL.HTTP_LOGIN27, "");
						pay.toPay();
					}else if (payway.equals("3")) {//微信
						WXPay orderPayByWx = new WXPay(LiveOrderDetailActivity.this,oid,ordercode,wxHandler,"PAYWX",HttpURL.HTTP_LOGIN27);
						orderPayByWx.toPay();
					}else if (payway.equals("1")) {//余额
						changePaymentTask(ordercode);
					}
				}
			   
			}else{
				// A total of 0 or less, including a response that had no "sum", only shows a
				// toast.
				Toast.makeText(LiveOrderDetailActivity.this, getResources().getString(R.id.integral_image),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
