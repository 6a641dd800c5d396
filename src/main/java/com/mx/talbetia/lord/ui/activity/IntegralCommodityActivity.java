/*
 * Shows a paged list of goods with pull-down refresh and load-more on scroll. InitView wires the
 * list, its loading footer and the two listeners. onStart asks for the current page with a loading
 * view. Every request goes through getIntegralGoodsList, whose callback advances page, switches
 * between the list and the no-data view, and creates or notifies the adapter on
 * Database.GOODS_INTEGRAL_GIVE_LIST. The start flag keeps requests from overlapping, and has_goods
 * stops scroll loads once a reply fails or returns a code other than 1000.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.DoubleGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.GetIntegralGiveListTask;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store4247.R;

import java.util.HashMap;

public class IntegralCommodityActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout left_return_btn;
	private TextView noGoods;
	private TextView the_title;
	private RelativeLayout no_data;
	// 显示数据的列表
	private ListView listview;
	private NewPullToRefreshView list_PullToRefreshView;
	private LinearLayout loading_lay;
	// 商品列表数据
	private DoubleGoodsAdapter adapter;

	private View view_loading;
	private View view_panicbuying;
	// 是否在网络请求中
	private boolean start = false;
	// 是否有商品
	private boolean has_goods = true;
	/**
	 * The next page to ask for. It starts at 1, goes up by one on each good reply, and drops back
	 * to 1 when a refresh answers. For example, a first load of page 1 leaves 2, a scroll load of
	 * page 2 leaves 3, and a good refresh leaves 2 again.
	 */
	private int page = 1;

	@SuppressLint("InflateParams")
	private void InitView() {
		view_loading = getLayoutInflater().inflate(R.layout.loading_lay,
				null);
		loading_lay = (LinearLayout) view_loading
				.findViewById(R.string.all_pictures);
		noGoods = (TextView) view_loading.findViewById(R.string.the_zhang);
		view_panicbuying = findViewById(com.mx.store62140.R.id.public_list);
		no_data = (RelativeLayout) findViewById(R.string.contact_canot_empty);

		left_return_btn = (RelativeLayout) findViewById(cn.sharesdk.R.string.ssdk_neteasemicroblog);
		the_title = (TextView) findViewById(com.mx.store62140.R.id.the_title);
		the_title.setText(getResources().getString(R.id.the_integral));

		list_PullToRefreshView = (NewPullToRefreshView) findViewById(com.mx.store62140.R.id.refresh_view);
		listview = (ListView) findViewById(com.mx.store62140.R.id.list_view);
		view_panicbuying.setBackgroundColor(Database.colorvalue_background_main);

		// The footer counts toward getCount, so the bottom check fires when the loading row comes
		// into view.
		listview.addFooterView(view_loading);

		// 滚动事件获得更多数据
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// No row id is needed because the next page number comes from page. Only an idle
				// list at the bottom, a non-null list, has_goods and no request in flight are
				// required.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)
						// 有商品的时候
						&& Database.GOODS_INTEGRAL_GIVE_LIST != null
						&& has_goods
						// 是否在网络请求中
						&& !start) {
					// Set before the call, so repeated idle events cannot queue the same page
					// twice.
					start = true;
					loading_lay.setVisibility(View.VISIBLE);
					getIntegralGoodsList(page, null, null, false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// 下拉刷新
		list_PullToRefreshView
				.setOnHeaderRefreshListener(new NewPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(NewPullToRefreshView view) {
						if (!start) {
							start = true;
							// A refresh asks for page 1 again. onSucceed resets page to 1 because
							// isrefresh is true.
							getIntegralGoodsList(1, "", null, true);
						}
					}
				});

		// Only the back button listens here, so onClick handles just that one id.
		left_return_btn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_list_layout);
		// Cleared before InitView, so scroll loads stay off until the first reply arrives.
		Database.GOODS_INTEGRAL_GIVE_LIST = null;
		InitView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Uses whatever page is current. On first start that is 1. It blocks scroll loads until
		// it answers.
		start = true;
		getIntegralGoodsList(page,
				getResources().getString(R.id.layout),
				(ViewGroup) view_panicbuying, false);
	}

	/**
	 * Builds a NEWJIFEN request with type 2, the user's uid and the page number, serialises it to
	 * JSON and runs the task. Only onStart passes a loading text and container.
	 */
	public void getIntegralGoodsList(int pageNo, String extra, ViewGroup view,
			boolean isrefresh) {
		// param参数表
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("type", "2");
		param.put("p", String.valueOf(pageNo));
		param.put("versioncode", Constant.VERSIONCODE);
		// request参数表
		HashMap<String, Object> request = new HashMap<String, Object>();
		// 商品信息列表
		request.put("request", "NEWJIFEN");
		request.put("param", param);
		// 参数json
		String requestJson = JsonHelper.toJson(request);
		// 获得商品列表
		final GetIntegralGiveListTask getGoodsListTask = new GetIntegralGiveListTask(
				extra, this, view, requestJson, isrefresh);
		getGoodsListTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				list_PullToRefreshView.onHeaderRefreshComplete();
				start = false;
				// The page is reset before the code check, so a good refresh ends on page 2 and a
				// refresh with another code ends on page 1.
				if (isrefresh) {
					page = 1;
				}
				// Only a 1000 reply moves page on. Any other code leaves it unchanged, so a later
				// onStart asks for the same page again.
				if (getGoodsListTask.code == 1000) {
					page++;
					has_goods = true;
					noGoods.setVisibility(View.GONE);
					if (Database.GOODS_INTEGRAL_GIVE_LIST.size() == 0) {
						no_data.setVisibility(View.VISIBLE);
						list_PullToRefreshView.setVisibility(View.GONE);
					} else {
						no_data.setVisibility(View.GONE);
						list_PullToRefreshView.setVisibility(View.VISIBLE);
					}
				} else {
					// Past page 1 the rows already shown stay visible. On page 1 the no-data view
					// replaces the list.
					if (pageNo>1) {
						no_data.setVisibility(View.GONE);
						list_PullToRefreshView.setVisibility(View.VISIBLE);
					} else {
						no_data.setVisibility(View.VISIBLE);
						list_PullToRefreshView.setVisibility(View.GONE);
					}
					has_goods = false;
					noGoods.setVisibility(View.VISIBLE);
				}

				// Runs for every reply, good or not, so the first reply of any kind creates the
				// adapter and later ones only notify it.
				if (adapter == null) {
					adapter = new DoubleGoodsAdapter(
							IntegralCommodityActivity.this,Database.GOODS_INTEGRAL_GIVE_LIST);
					listview.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				loading_lay.setVisibility(View.GONE);
			}

			@Override
			public void onFailed() {
				Toast.makeText(IntegralCommodityActivity.this,
						getResources().getString(R.id.content),
						Toast.LENGTH_SHORT).show();
				// page is not moved here, so a later onStart asks for the same page again.
				list_PullToRefreshView.onHeaderRefreshComplete();
				loading_lay.setVisibility(View.GONE);
				noGoods.setVisibility(View.VISIBLE);
				// As with a failed code, a failure past page 1 keeps the loaded rows shown.
				no_data.setVisibility(pageNo > 1 ? View.GONE : View.VISIBLE);
				list_PullToRefreshView.setVisibility(pageNo > 1 ? View.VISIBLE : View.GONE);
				has_goods = false;
				start = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.sharesdk.R.string.ssdk_neteasemicroblog:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;

		default:
			break;
		}
	}
}
