/*
 * Loads purchase records. fill creates Database.IR_GOODS_LIST on the first page, clears it on a
 * refresh and appends the reply's rows, on the main thread before the callbacks run.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;

/**
 * Loads a page of purchase records into Database.IR_GOODS_LIST.
 */
public class GetIRListTask extends PublicGetTask {
	public GetIRListTask(String extra, Context context, ViewGroup container, String json, boolean isrefresh) {
		super(extra, context, container, json, HttpURL.HTTP_LOGIN, isrefresh);
	}

	@Override
	protected void onData(Object data) {
		// The same list object stays in place on every page after the first.
		Database.IR_GOODS_LIST = fill(Database.IR_GOODS_LIST, data);
	}
}
