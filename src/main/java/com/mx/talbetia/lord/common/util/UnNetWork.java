package com.mx.talbetia.lord.common.util;

import android.view.View;

import java.util.List;

/**
 * Marks a container as left without data after a request: when the list is null (nothing came)
 * the container inside the given view is hidden, otherwise shown. Type 1 is a list screen.
 */
public class UnNetWork {
	public void setNetWorkParameter(View view, int containerId, List<?> list, int type) {
		if (view == null) {
			return;
		}
		View container = view.findViewById(containerId);
		if (container != null) {
			container.setVisibility(list == null && type == 1 ? View.GONE : View.VISIBLE);
		}
	}
}
