package com.mx.talbetia.sdk.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.network.task.PublicGetTask;

import java.util.HashMap;

/**
 * Pays one order with Alipay: asks the backend at url (request named by type) to sign the order
 * made of the arguments, hands the signed order to Alipay on a background thread and posts
 * message 1 with Alipay's raw result string to the handler.
 */
public class Pay {
	private final Activity activity;
	private final Handler handler;
	private final HashMap<String, String> order = new HashMap<String, String>();
	private final String type;
	private final String url;

	public Pay(Activity activity, Handler handler, String ordercode, String subject, String body, String price,
			String notifyUrl, String type, String url, String extra) {
		this.activity = activity;
		this.handler = handler;
		this.type = type;
		this.url = url;
		order.put("uid", Constant.UID);
		order.put("token", Database.USER_MAP == null ? "" : Database.USER_MAP.get("token"));
		order.put("ordercode", ordercode);
		order.put("subject", subject);
		order.put("body", body);
		order.put("price", price);
		order.put("notify_url", notifyUrl);
		order.put("extra", extra);
		order.put("versioncode", Constant.VERSIONCODE);
	}

	public void toPay() {
		final HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", type);
		request.put("param", order);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					LinkedHashTreeMap<?, ?> reply = PublicGetTask.post(url, JsonHelper.toJson(request));
					Object sign = reply.get("data") instanceof LinkedHashTreeMap
							? ((LinkedHashTreeMap<?, ?>) reply.get("data")).get("sign") : null;
					if (sign == null) {
						throw new IllegalStateException("code " + reply.get("code"));
					}
					result = new PayTask(activity).pay(sign.toString(), true);
				} catch (Exception e) {
					// The order could not be signed, so Alipay was never asked.
					result = "resultStatus={4000};result={};memo={" + e.getMessage() + "}";
				}
				handler.obtainMessage(1, result).sendToTarget();
			}
		}).start();
	}
}
