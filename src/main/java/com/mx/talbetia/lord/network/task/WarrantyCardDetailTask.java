/*
 * Fetches the warranty cards once. The rows land in WARRANTY_CARD on this task, not in Database.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.net.http.HttpURL;

import java.util.ArrayList;

/**
 * Loads the user's warranty cards into WARRANTY_CARD.
 */
public class WarrantyCardDetailTask extends PublicGetTask {
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;

	public WarrantyCardDetailTask(String extra, Context context, ViewGroup container, String json) {
		super(extra, context, container, json, HttpURL.HTTP_LOGIN);
	}

	@Override
	protected void onData(Object data) {
		if (code == 1000) {
			// Passing null makes a fresh list on every call. Any code other than 1000 leaves
			// WARRANTY_CARD null, while an empty reply gives an empty list.
			WARRANTY_CARD = fill(null, data);
		}
	}
}
