/*
 * Builds the order parameters from the stored uid and token at construction. toPay then posts them
 * on a new thread, passes the reply's data map to WXPayApi.pay and reports the outcome on the UI
 * thread. Non-map data and any exception both become ERR_COMM, so each call ends in one toast and
 * one handler message.
 */
package com.mx.talbetia.sdk.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.tencent.mm.opensdk.openapi.WXPayApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays one order with WeChat: asks the backend at url (request named by type) for the prepay
 * fields of the order, hands them to WeChat, shows its answer and sends message 1 to the handler,
 * with arg1 1 when WeChat paid.
 */
public class WXPay {
	private final Activity activity;
	private final Handler handler;
	private final String type;
	private final String url;
	private final HashMap<String, String> param = new HashMap<String, String>();

	public WXPay(Activity activity, String oid, String ordercode, Handler handler, String type, String url) {
		this.activity = activity;
		this.handler = handler;
		this.type = type;
		this.url = url;
		param.put("uid", Constant.UID);
		// A logged-out user, with USER_MAP null, sends an empty token instead of failing here.
		param.put("token", Database.USER_MAP == null ? "" : Database.USER_MAP.get("token"));
		param.put("oid", oid);
		param.put("ordercode", ordercode);
		param.put("versioncode", Constant.VERSIONCODE);
	}

	public void toPay() {
		final HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", type);
		request.put("param", param);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int errCode;
				try {
					Object prepay = PublicGetTask.post(url, JsonHelper.toJson(request)).get("data");
					// WXPayApi.pay runs on this background thread, and only its error code is
					// kept.
					errCode = prepay instanceof Map ? WXPayApi.pay((Map<?, ?>) prepay) : WXPayApi.ERR_COMM;
				} catch (Exception e) {
					errCode = WXPayApi.ERR_COMM;
				}
				final boolean paid = errCode == WXPayApi.ERR_OK;
				// The toast has to be shown on the UI thread, so the result is carried there; arg1
				// is 1 only for ERR_OK, and any other code gives 0.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, activity.getString(paid ? com.mx.store4247.R.id.lay_2
								: com.mx.store4247.R.id.the_line_2), Toast.LENGTH_SHORT).show();
						handler.obtainMessage(1, paid ? 1 : 0, 0).sendToTarget();
					}
				});
			}
		}).start();
	}
}
