package com.mx.talbetia.lord.network.task.shoppingCarTask;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;

/**
 * Loads the user's cart rows into Database.SHOPCAR_LIST; an empty cart leaves an empty list.
 */
public class GetShopCarGoodsListTask extends PublicGetTask {
	public GetShopCarGoodsListTask(String extra, Context context, ViewGroup container, String json) {
		super(extra, context, container, json, HttpURL.HTTP_LOGIN);
	}

	@Override
	protected void onData(Object data) {
		Database.SHOPCAR_LIST = fill(null, data);
	}
}
