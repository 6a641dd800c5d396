package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts one request JSON to the backend and reads its reply {"code": ..., "data": ...}. While it
 * runs, the loading text (when given) shows in the container. code holds the reply's code, and
 * PUBLIC_MAP or PUBLIC_LIST its data when that is an object or a list. The other tasks differ
 * only in where the data goes.
 */
public class PublicGetTask extends AsyncTask<TaskCallback, Void, Boolean> {
	public int code = 0;
	public LinkedHashTreeMap<String, Object> PUBLIC_MAP = null;
	public ArrayList<LinkedHashTreeMap<String, Object>> PUBLIC_LIST = null;

	protected final Context context;
	protected final boolean isrefresh;
	private final String extra;
	private final ViewGroup container;
	private final String json;
	private final String url;
	private TextView loadingView;
	private TaskCallback[] callbacks;
	private Object data;

	public PublicGetTask(String extra, Context context, ViewGroup container, String json, String url) {
		this(extra, context, container, json, url, false);
	}

	protected PublicGetTask(String extra, Context context, ViewGroup container, String json, String url,
			boolean isrefresh) {
		this.extra = extra;
		this.context = context;
		this.container = container;
		this.json = json;
		this.url = url;
		this.isrefresh = isrefresh;
	}

	@Override
	protected void onPreExecute() {
		if (container != null && extra != null && extra.length() != 0) {
			loadingView = new TextView(context);
			loadingView.setText(extra);
			loadingView.setGravity(Gravity.CENTER);
			loadingView.setBackgroundColor(0xCCFFFFFF);
			container.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected Boolean doInBackground(TaskCallback... params) {
		callbacks = params;
		try {
			LinkedHashTreeMap<?, ?> reply = post(url, json);
			code = (int) Float.parseFloat(String.valueOf(reply.get("code")));
			data = reply.get("data");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Posts the body and returns the parsed reply; throws on any answer but 200. */
	public static LinkedHashTreeMap<?, ?> post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != 200) {
			throw new IllegalStateException("HTTP " + connection.getResponseCode());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
		}
		return (LinkedHashTreeMap<?, ?>) JsonHelper.parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
	}

	@Override
	protected void onPostExecute(Boolean answered) {
		if (loadingView != null) {
			container.removeView(loadingView);
		}
		if (answered) {
			onData(data);
		}
		for (TaskCallback callback : callbacks) {
			if (answered) {
				callback.onSucceed();
			} else {
				callback.onFailed();
			}
		}
	}

	@Override
	protected void onCancelled() {
		if (loadingView != null) {
			container.removeView(loadingView);
		}
	}

	/** Takes the reply's data on the main thread, before the callbacks run. */
	@SuppressWarnings("unchecked")
	protected void onData(Object data) {
		if (data instanceof LinkedHashTreeMap) {
			PUBLIC_MAP = (LinkedHashTreeMap<String, Object>) data;
		} else if (data instanceof ArrayList) {
			PUBLIC_LIST = (ArrayList<LinkedHashTreeMap<String, Object>>) data;
		}
	}

	/**
	 * For the list tasks: a first page (no list yet) makes the list, a refresh empties the same
	 * list object, and the reply's rows are appended.
	 */
	@SuppressWarnings("unchecked")
	protected <T> ArrayList<T> fill(ArrayList<T> list, Object data) {
		if (list == null) {
			list = new ArrayList<T>();
		} else if (isrefresh) {
			list.clear();
		}
		if (code == 1000 && data instanceof List) {
			list.addAll((List<T>) data);
		}
		return list;
	}
}
