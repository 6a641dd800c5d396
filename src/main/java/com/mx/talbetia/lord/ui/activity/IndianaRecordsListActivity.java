/*
 * Shows the user's records as a paged list with three status tabs, pull-down refresh and load-more
 * on scroll. InitView wires the views and listeners, TextViewChanged switches tabs by setting
 * status, and getData clears the shared Database.IR_GOODS_LIST and the adapter before asking for
 * the first page. onStart calls getData, so each start reloads the current tab. Every request goes
 * through getGoodsList, whose callback builds or refreshes the adapter and switches between the
 * list and the no-data view. The start flag keeps scroll and pull-down from firing while a request
 * is out, and has_goods stops further scroll loads after a failed or non-1000 reply.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.PBuyingListAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.GetIRListTask;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.sdk.photoselector.activity.SelectorActivity;
import com.mx.talbetia.sdk.videorecord.VideoNewActivity;
import com.mx.store4247.R;

import java.util.HashMap;

public class IndianaRecordsListActivity extends BaseActivity implements View.OnClickListener{

	private TextView the_whole;
	private TextView the_hasin;
	private TextView the_has_announced;
	private TextView the_whole_line;
	private TextView the_hasin_line;
	private TextView the_has_announced_line;
	private TextView title_name;
	private TextView noGoods;
	private RelativeLayout no_data;
	private RelativeLayout the_whole_lay;
	private RelativeLayout the_hasin_lay;
	private RelativeLayout the_has_announced_lay;
	private RelativeLayout left_return_btn;	
	private TextView the_title;
	// 商品列表数据
	private PBuyingListAdapter PBLAdapter;
	// 显示数据的列表
	private ListView listview;
	private View view_panicbuying;
	private LinearLayout loading_lay;
	// 上拉View
	private View view_loading;
	// 是否在网络请求中
	private boolean start = false;
	// The latest request, cancelled when getData starts over so its reply cannot mix in.
	private GetIRListTask listTask;
	// 是否有商品
	private boolean has_goods = true;
	private NewPullToRefreshView list_PullToRefreshView;
	/**
	 * Status sent with every request: "" for the whole tab, "1" and "2" for the other two. It
	 * survives restarts, so onStart reloads whichever tab was last chosen.
	 */
	private String status = "";
	/**
	 * Stays null unless Database.USER_MAP holds a non-empty token at onCreate, and it is put into
	 * every request as it is.
	 */
	private String token;
	
	
	private void InitView() {
		view_loading = getLayoutInflater().inflate(
				R.layout.loading_lay, null);
		loading_lay = (LinearLayout) view_loading.findViewById(R.string.all_pictures);
		noGoods = (TextView) view_loading.findViewById(R.string.the_zhang);
		view_panicbuying = findViewById(R.string.search);
		left_return_btn = (RelativeLayout) findViewById(cn.sharesdk.R.string.ssdk_neteasemicroblog);
		the_title = (TextView) findViewById(com.mx.store62140.R.id.the_title);
		the_title.setVisibility(View.GONE);
		title_name = (TextView) findViewById(com.mx.store62140.R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		title_name.setText(getResources().getString(R.id.event_image));
		no_data = (RelativeLayout) findViewById(R.string.contact_canot_empty);
		the_whole = (TextView) findViewById(com.mx.store62140.R.id.the_whole);
		the_hasin = (TextView) findViewById(com.mx.store62140.R.id.the_hasin);
		the_has_announced = (TextView) findViewById(com.mx.store62140.R.id.the_has_announced);
		the_whole_lay = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_whole_lay);
		the_hasin_lay = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_hasin_lay);
		the_has_announced_lay = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_has_announced_lay);
		the_whole_line = (TextView) findViewById(com.mx.store62140.R.id.the_whole_line);
		the_hasin_line = (TextView) findViewById(com.mx.store62140.R.id.the_hasin_line);
		the_has_announced_line = (TextView) findViewById(com.mx.store62140.R.id.the_has_announced_line);
		
		// All three underlines get the main tone here. TextViewChanged later only toggles their
		// visibility, so this colour stays, and the whole tab starts with the highlighted text
		// colour.
		view_panicbuying.setBackgroundColor(Database.colorvalue_background_main);
		the_whole.setTextColor(Database.colorvalue_default_maintone);
		the_whole_line.setBackgroundColor(Database.colorvalue_default_maintone);
		the_hasin_line.setBackgroundColor(Database.colorvalue_default_maintone);
		the_has_announced_line.setBackgroundColor(Database.colorvalue_default_maintone);
		list_PullToRefreshView = (NewPullToRefreshView) findViewById(com.mx.store62140.R.id.refresh_view);
		listview = (ListView) findViewById(com.mx.store62140.R.id.list_view);
		// The footer holds the loading row and the no-more text. It counts toward getCount, so the
		// scroll check below fires when the footer itself comes into view.
		listview.addFooterView(view_loading);
		// 滚动事件获得更多数据
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Loads more only when scrolling has stopped with the last position showing, no
				// request is in flight, the previous reply did not end the list, and the last row
				// has a non-empty id to page from. For example, 10 rows plus the footer give a
				// count of 11, so a last visible position of 10 triggers, sending the tenth row's
				// id with action DOWN.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)
						// 有商品的时候
						&& Database.IR_GOODS_LIST != null
						&& has_goods
						// 是否在网络请求中
						&& !start && Database.IR_GOODS_LIST.size() != 0
						&& Database.IR_GOODS_LIST.get(Database.IR_GOODS_LIST
								.size() - 1).get("id") != null
						&& !Database.IR_GOODS_LIST.get(Database.IR_GOODS_LIST
								.size() - 1).get("id").equals("")) {
					// Set before the call, so a second idle event cannot send a duplicate request.
					start = true;
					loading_lay.setVisibility(View.VISIBLE);
					getGoodsList(Database.IR_GOODS_LIST.get(Database.IR_GOODS_LIST
							.size() - 1).get("id").toString(), Constant.UID,token,status,"DOWN",null,null,false);
							
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		left_return_btn.setOnClickListener(this);
		the_whole_lay.setOnClickListener(this);
		the_hasin_lay.setOnClickListener(this);
		the_has_announced_lay.setOnClickListener(this);
		// 下拉刷新
				list_PullToRefreshView
						.setOnHeaderRefreshListener(new NewPullToRefreshView.OnHeaderRefreshListener() {

							@Override
							public void onHeaderRefresh(NewPullToRefreshView view) {
								// Skipped while another request is out. The sid is empty and the
								// action is blank, so this is sent as a top-of-list request with
								// isrefresh true, and the adapter is kept.
								if (!start) {
									start = true;
									getGoodsList("",Constant.UID,token,status,"", "",
											null,true);
								}
							}
						});
		
	}
	
	/**
	 * Greys every tab label and hides every underline, then highlights the chosen tab, sets status
	 * and reloads. An index outside 0 to 2 leaves all tabs grey and loads nothing.
	 */
	private void TextViewChanged(int index){
		the_whole.setTextColor(0XFF777476);
    	the_hasin.setTextColor(0XFF777476);
    	the_has_announced.setTextColor(0XFF777476);
    	the_whole_line.setVisibility(View.INVISIBLE);
    	the_hasin_line.setVisibility(View.INVISIBLE);
    	the_has_announced_line.setVisibility(View.INVISIBLE);
    	switch (index) {
    	case 0:
    		the_whole.setTextColor(Database.colorvalue_default_maintone);
    		the_whole_line.setVisibility(View.VISIBLE);
    		status = "";
			getData(status);
    		break;
    	case 1:
    		the_hasin.setTextColor(Database.colorvalue_default_maintone);
    		the_hasin_line.setVisibility(View.VISIBLE);
    		status = "1";
			getData(status);
    		break;
    	case 2:
    		the_has_announced.setTextColor(Database.colorvalue_default_maintone);
    		the_has_announced_line.setVisibility(View.VISIBLE);
    		status = "2";
			getData(status);
    		break;

		default:
			break;
		}
	}
	
	private void getData(String status) {
		// Only this path gives the task a loading text and the page container. Scroll loads pass
		// null for both, and pull-down passes an empty text.
		noGoods.setVisibility(View.GONE);
		// listview再次显示顶端
		listview.setSelection(0);
		// A tab switch or restart cancels the earlier load, and its own load blocks scroll and
		// pull-down until it answers.
		if (listTask != null) {
			listTask.cancel(false);
		}
		start = true;
		// has_goods is restored because an empty or failed reply on the earlier tab may have
		// cleared it. The list and adapter are dropped below, so the callback creates a new
		// adapter instead of notifying one bound to the old data.
		has_goods = true;
		// 商品列表清空等待插入

		Database.IR_GOODS_LIST = null;
		// 设置空的适配器
		PBLAdapter = null;
		// 发送请求获得服务器数据
		getGoodsList("", Constant.UID,token,status,"",
				getResources().getString(R.id.layout),
				(ViewGroup) view_panicbuying,false);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records_list_layout);
		// Read once per creation, so a token that appears in Database.USER_MAP later is not picked
		// up.
		if (Database.USER_MAP != null
				&& Database.USER_MAP.get("token") != null
				&& Database.USER_MAP.get("token").length() != 0) {
			token = Database.USER_MAP.get("token");
		}
		// Cleared before InitView, so the scroll listener sees no list until the first reply
		// arrives.
		Database.IR_GOODS_LIST = null;
		InitView();
	}
	
	/**
	 * 请求记录列表数据
	 * 
	 * @param sid
	 *            最后一条记录的id
	 * @param uid
	 *            用户uid
	 * @param token
	 *            用户token
	 * @param status
	 *            记录状态
	 * @param action
	 *            加载方向
	 * @param extra
	 *            加载提示文字
	 * @param view
	 *            显示加载的布局
	 * @param isrefresh
	 *            是否下拉刷新
	 */
	public void getGoodsList(String sid, String uid,String token,
			String status, String action, String extra,ViewGroup view,boolean isrefresh) {
		// param参数表
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", sid);
		param.put("uid", uid);
		param.put("token", token);
		param.put("status", status);
		param.put("action", action);
		param.put("versioncode", Constant.VERSIONCODE);
		// request参数表
		HashMap<String, Object> request = new HashMap<String, Object>();
		// The request name and the param map are wrapped together and serialised into one JSON
		// string for the task.
		request.put("request", "ORDERLIST");
		request.put("param", param);
		// 参数json
		String requestJson = JsonHelper.toJson(request);
		// 获得商品列表
		final GetIRListTask getIRListTask = new GetIRListTask(extra, this,view,
				requestJson,isrefresh);
		// Kept so the next getData can cancel it. Only the newest request is tracked.
		listTask = getIRListTask;
		getIRListTask.execute(new TaskCallback() {

			@Override
			public void onSucceed() {
				// The header is closed and start is cleared first, whatever the code, so scroll
				// and pull-down work again.
				list_PullToRefreshView.onHeaderRefreshComplete();
				start = false;
				// Only code 1000 counts as a good reply. The shared list is read straight away, so
				// it must be non-null by this point.
				if (getIRListTask.code == 1000) {
						if(Database.IR_GOODS_LIST.size() == 0){
							no_data.setVisibility(View.VISIBLE);
							list_PullToRefreshView.setVisibility(View.GONE);
						}else{
							no_data.setVisibility(View.GONE);
							list_PullToRefreshView.setVisibility(View.VISIBLE);
						}
						has_goods = true;
						noGoods.setVisibility(View.GONE);
						// Null after getData, so a new tab gets a new adapter on the new list.
						// Refreshes and scroll loads keep the adapter and only notify it.
						if (PBLAdapter == null) {
							PBLAdapter = new PBuyingListAdapter(IndianaRecordsListActivity.this,
									Database.IR_GOODS_LIST,handler);
							listview.setAdapter(PBLAdapter);
						} else {
							PBLAdapter.notifyDataSetChanged();
						}
				} else {
					// On a load-more reply the rows already shown stay visible. Any other action
					// swaps in the no-data view. Either way has_goods goes false, which stops
					// scroll loads until a good reply or getData sets it again.
					if (action.equals("DOWN")){
						no_data.setVisibility(View.GONE);
						list_PullToRefreshView.setVisibility(View.VISIBLE);
					}else{
						no_data.setVisibility(View.VISIBLE);
						list_PullToRefreshView.setVisibility(View.GONE);
					}
					has_goods = false;
					noGoods.setVisibility(View.VISIBLE);
				}
				loading_lay.setVisibility(View.GONE);
			}

			@Override
			public void onFailed() {
				Toast.makeText(IndianaRecordsListActivity.this,
						getResources().getString(R.id.content),
						Toast.LENGTH_SHORT).show();
				list_PullToRefreshView.onHeaderRefreshComplete();
				// As with a failed code, a failure while loading more keeps the rows shown.
				no_data.setVisibility(action.equals("DOWN") ? View.GONE : View.VISIBLE);
				list_PullToRefreshView.setVisibility(action.equals("DOWN") ? View.VISIBLE : View.GONE);
				loading_lay.setVisibility(View.GONE);
				noGoods.setVisibility(View.VISIBLE);
				has_goods = false;
				start = false;
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This also makes the first load after onCreate. Each later start, for example on return
		// from a screen the dialog opened, reloads the current tab from the top.
		getData(status);
	}
	
	@Override
	public void onClick(View v) {
		// The back button animates and finishes the screen. Each tab layout animates and then
		// switches tab through TextViewChanged.
		switch (v.getId()) {
		case cn.sharesdk.R.string.ssdk_neteasemicroblog:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		case com.mx.store62140.R.id.the_whole_lay:
			ServiceDialog.ButtonClickZoomInAnimation(the_whole_lay, 0.95f);
			TextViewChanged(0);
			break;
		case com.mx.store62140.R.id.the_hasin_lay:
			ServiceDialog.ButtonClickZoomInAnimation(the_hasin_lay, 0.95f);
			TextViewChanged(1);
			break;
		case com.mx.store62140.R.id.the_has_announced_lay:
			ServiceDialog.ButtonClickZoomInAnimation(the_has_announced_lay, 0.95f);
			TextViewChanged(2);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				final String cid = bundle.getString("cid");
				final String bid = bundle.getString("bid");
				// This token comes from the message, not from the field it shadows, and it is the
				// one both buttons pass on.
				final String token = bundle.getString("token");
				// The negative button opens VideoNewActivity and the positive button opens
				// SelectorActivity. Both close the dialog first and pass the same three extras.
				new AlertDialog.Builder(IndianaRecordsListActivity.this)
						.setTitle(getResources().getString(R.id.register) + "...")
						.setNegativeButton(
								getResources().getString(R.id.nomessage_text),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(IndianaRecordsListActivity.this,
												VideoNewActivity.class);
										intent.putExtra("cid", cid);
										intent.putExtra("bid", bid);
										intent.putExtra("token", token);
										startActivity(intent);
									}
								})
						.setPositiveButton(
								getResources().getString(R.id.show_password),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(IndianaRecordsListActivity.this,
												SelectorActivity.class);
										intent.putExtra("cid", cid);
										intent.putExtra("bid", bid);
										intent.putExtra("token", token);
										startActivity(intent);
									}
								}).show();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
}
