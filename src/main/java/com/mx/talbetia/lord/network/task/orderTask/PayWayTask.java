/*
 * Adds nothing to PublicGetTask. The caller picks the url and reads code in its callbacks.
 */
package com.mx.talbetia.lord.network.task.orderTask;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.network.task.PublicGetTask;

/**
 * Reports a payment result to the backend.
 */
public class PayWayTask extends PublicGetTask {
	public PayWayTask(String extra, Context context, ViewGroup container, String json, String url) {
		super(extra, context, container, json, url);
	}
}
