/*
 * Shows the goods of the category whose id comes in the starting intent, under a title bar that
 * carries the passed name. onCreate wires the views and builds a GOODSLIST request of uid, cid and
 * versioncode. It runs that request through PublicGetTask, whose callback then fills the list or
 * shows the empty notice.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.DoubleGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.store62140.R;

import java.util.HashMap;

/**
 * The goods of one category ("cid") and its sub-categories, titled with "name".
 */
public class CommonGoodsListActivity extends BaseActivity {
	private ListView goods_list;
	private TextView goods_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_goods_list);
		findViewById(R.id.goods_title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		((TextView) findViewById(R.id.goods_title)).setText(getIntent().getStringExtra("name"));
		goods_list = (ListView) findViewById(R.id.goods_list);
		goods_empty = (TextView) findViewById(R.id.goods_empty);
		findViewById(R.id.goods_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These are the request's fields; they go under "param", beside the request name, before
		// JsonHelper turns the whole map into JSON.
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("cid", getIntent().getStringExtra("cid"));
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "GOODSLIST");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.goods_lay), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// A reply counts as empty unless its code is 1000 and it carries at least one row,
				// so code 1000 with an empty list still shows the empty notice.
				boolean empty = task.code != 1000 || task.PUBLIC_LIST == null || task.PUBLIC_LIST.isEmpty();
				goods_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
				// A new adapter is set on each reply, and it gets null instead of the task's list
				// when the result is empty.
				goods_list.setAdapter(new DoubleGoodsAdapter(CommonGoodsListActivity.this, empty ? null : task.PUBLIC_LIST));
			}

			@Override
			public void onFailed() {
				Toast.makeText(CommonGoodsListActivity.this, getString(com.mx.store4247.R.id.content), Toast.LENGTH_SHORT).show();
				// A failed request keeps whatever adapter the list had and only reveals the empty
				// notice.
				goods_empty.setVisibility(View.VISIBLE);
			}
		});
	}
}
