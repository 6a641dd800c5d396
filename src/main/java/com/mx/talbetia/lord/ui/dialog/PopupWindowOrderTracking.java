/*
 * Shows an order's tracking steps in a popup. The constructor builds the window, sends ORDERTRACK
 * with the order id and pay type, and the reply adds one text line per step to tracking_list. The
 * request starts at construction, so its lines may arrive before or after showAtLocation is
 * called.
 */
package com.mx.talbetia.lord.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store62140.R;

import java.util.HashMap;

/**
 * A popup listing an order's tracking steps (time and text), as the backend has them. It holds
 * its PopupWindow rather than being one, so that showAtLocation takes only a View.
 */
public class PopupWindowOrderTracking {
	private final PopupWindow window;
	private final LinearLayout tracking_list;

	public PopupWindowOrderTracking(final Activity activity, String paytype, String oid) {
		window = new PopupWindow(activity.getLayoutInflater().inflate(R.layout.order_tracking_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
		tracking_list = (LinearLayout) window.getContentView().findViewById(R.id.tracking_list);
		window.getContentView().findViewById(R.id.tracking_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("oid", oid);
		param.put("paytype", paytype);
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ORDERTRACK");
		request.put("param", param);
		// tracking_list is passed to the task as its container, and the callbacks below add their
		// lines to the same layout.
		final PublicGetTask task = new PublicGetTask(activity.getString(com.mx.store4247.R.id.layout), activity,
				tracking_list, JsonHelper.toJson(request), HttpURL.HTTP_LOGIN27);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// A code other than 1000, or a missing list, gives the same single notice line as
				// a failed request.
				if (task.code != 1000 || task.PUBLIC_LIST == null) {
					onFailed();
					return;
				}
				for (LinkedHashTreeMap<String, Object> step : task.PUBLIC_LIST) {
					TextView line = new TextView(activity);
					// These padding values are raw pixels, not density-scaled units.
					line.setPadding(24, 12, 24, 12);
					// "time" is read as seconds since 1970 and formatted by timesOne before the
					// step text.
					line.setText(ServiceDialog.timesOne(step.get("time").toString()) + "  " + step.get("text"));
					tracking_list.addView(line);
				}
			}

			@Override
			public void onFailed() {
				TextView line = new TextView(activity);
				line.setText(activity.getString(com.mx.store4247.R.id.around_store_distance));
				tracking_list.addView(line);
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}
}
