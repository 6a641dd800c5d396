/*
 * The PB order requests go to whatever url the caller passes. onData copies the object data that
 * PublicGetTask parsed into CHECK_ORDER_MAP.
 */
package com.mx.talbetia.lord.network.task.orderTask;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.network.task.PublicGetTask;

/**
 * The PB order requests; CHECK_ORDER_MAP holds the reply's data.
 */
public class PBCheckOrderTask extends PublicGetTask {
	public LinkedHashTreeMap<String, Object> CHECK_ORDER_MAP = null;

	public PBCheckOrderTask(String extra, Context context, ViewGroup container, String json, String url) {
		super(extra, context, container, json, url);
	}

	@Override
	protected void onData(Object data) {
		super.onData(data);
		// This is null when the data is not an object, for example a list or a plain string.
		CHECK_ORDER_MAP = PUBLIC_MAP;
	}
}
