package com.mx.talbetia.lord.network.task.orderTask;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.network.task.PublicGetTask;

/**
 * Pays an order from the user's balance or gold.
 */
public class ChangePaymentTask extends PublicGetTask {
	public ChangePaymentTask(String extra, Context context, ViewGroup container, String json, String url) {
		super(extra, context, container, json, url);
	}
}
