/*
 * Pages VIP goods into Database.MYVIP_LIST through fill, which appends to the shared list, or
 * clears it first when isrefresh is set.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;

/**
 * Loads a page of VIP goods into Database.MYVIP_LIST.
 */
public class MyVIPListTask extends PublicGetTask {
	public MyVIPListTask(String extra, Context context, ViewGroup container, String json, boolean isrefresh) {
		super(extra, context, container, json, HttpURL.HTTP_LOGIN, isrefresh);
	}

	@Override
	protected void onData(Object data) {
		// Keeps the same shared list object after the first page, so adapters built on it see new
		// rows after notifyDataSetChanged.
		Database.MYVIP_LIST = fill(Database.MYVIP_LIST, data);
	}
}
