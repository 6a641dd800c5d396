/*
 * Loads points goods. fill creates Database.GOODS_INTEGRAL_GIVE_LIST on the first page, empties
 * that same object on a refresh, and appends rows only when the code is 1000 and the data is a
 * list.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;

/**
 * Loads a page of points goods into Database.GOODS_INTEGRAL_GIVE_LIST.
 */
public class GetIntegralGiveListTask extends PublicGetTask {
	public GetIntegralGiveListTask(String extra, Context context, ViewGroup container, String json, boolean isrefresh) {
		super(extra, context, container, json, HttpURL.HTTP_LOGIN, isrefresh);
	}

	@Override
	protected void onData(Object data) {
		Database.GOODS_INTEGRAL_GIVE_LIST = fill(Database.GOODS_INTEGRAL_GIVE_LIST, data);
	}
}
