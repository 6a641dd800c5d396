/*
 * Shows a paged, sortable and searchable list of VIP goods, backed by the shared
 * Database.MYVIP_LIST. onCreate clears that list, gets the input method service, wires the views
 * in InitView, then calls TextViewChanged(0) for the first load. Each sort tap or search goes
 * through TextViewChanged to getData, which resets paging and cancels the previous task, then to
 * getGoodsList, which sends a VIPGLIST request through MyVIPListTask. The callback advances page,
 * sets has_goods and start, and creates or refreshes the adapter. Scrolling to the end loads the
 * next page and pulling down reloads page 1, both gated by the start and has_goods flags.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.adapter.MyVIPGoodsAdapter;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.MyVIPListTask;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.store4247.R;

import java.util.HashMap;
import java.util.Map;

public class MyVIPGoodsActivity extends  BaseActivity implements View.OnClickListener
{
	/**
	 * Set to true before every request and back to false in both callbacks, so the scroll and pull
	 * handlers skip while a request is in flight.
	 */
	private boolean start = false;//判断是否停止加载（执行最后一条时候调用）
	/** The latest request, cancelled when getData starts over so its reply cannot mix in. */
	private MyVIPListTask listTask;
	/**
	 * Cleared when a reply lacks code 1000 or the request fails, which stops scroll paging until
	 * getData sets it again.
	 */
	private boolean has_goods = true;//判断是否停止加载
	/**
	 * Sent as "type": 1 comprehensive, 2 price descending, 3 price ascending, 4 sales, as set in
	 * TextViewChanged.
	 */
	private String status = "1";     //列表筛选类型 网络请求参数
	/**
	 * When true, the next price tap sorts ascending; every non-price sort tap resets it to true,
	 * so price always starts ascending.
	 */
	private boolean PriceRanking = true;//判断是否按价格进行升序降序
	/**
	 * Next page to request; raised after each code-1000 reply, so it is 2 once the first page
	 * arrives, and scroll paging requires page > 1.
	 */
	private int page = 1;//列表第几次请求
	/**
	 * Sent as "kw" with every request, scroll pages included, so later pages stay filtered; an
	 * empty string means unfiltered.
	 */
	private String search_word = "";//搜索词
	
	/***************************************搜索********************************************************/
	private RelativeLayout search_title_lay,search_return_btn;
	private TextView search_btn;
	private EditText search_edit;
	private ImageView search_clean_word;
	private InputMethodManager imm;//输入法管理
	/***************************************搜索********************************************************/
	
	/***************************************列表相关********************************************************/
	private MyVIPGoodsAdapter adapter;
	private LinearLayout loading_lay;
	/**
	 * The header holds the sort bar that scrolls with the list; the footer holds the loading
	 * indicator and the no-more-goods text.
	 */
	private View view_loading, view_head_lay;//底部append和头部的layout
	private NewPullToRefreshView list_PullToRefreshView;//下拉动作的view
	private ListView listview;
	private TextView noGoods;
	private RelativeLayout no_data;//无数据布局
	
	private RelativeLayout the_comprehensive_lay;//综合
	private RelativeLayout the_price_lay;//价格
	private RelativeLayout the_sales_lay;//销量
	private TextView the_comprehensive_text;//综合字
	private TextView the_price_text;//价格字
	private TextView the_sales_text;//销量字
	private ImageView the_price_image;//价格上下箭头
	
	/**
	 * Second copy of the sort bar, pinned above the list and shown only once the header has
	 * scrolled away; TextViewChanged keeps both copies styled alike.
	 */
	private RelativeLayout the_comprehensive_lay2;//综合
	private RelativeLayout the_price_lay2;//价格
	private RelativeLayout the_sales_lay2;//销量
	private TextView the_comprehensive_text2;//综合字
	private TextView the_price_text2;//价格字
	private TextView the_sales_text2;//销量字
	private ImageView the_price_image2;//价格上下箭头
	
	private ImageView search_image_layout,title_name_imag;
	private RelativeLayout left_return_btn;
	
	private View view_panicbuying;
	private LinearLayout hidden_layout2;
	/***************************************列表相关********************************************************/
	
	private void InitView(){
		// Needs setContentView and the imm field first, which onCreate provides, since it finds
		// views in the content layout and hides the keyboard.
		LayoutInflater mInflater = getLayoutInflater();
		view_loading = mInflater.inflate(R.layout.loading_lay, null);
		loading_lay = (LinearLayout) view_loading.findViewById(R.string.all_pictures);
		noGoods = (TextView) view_loading.findViewById(R.string.the_zhang);
		
		view_head_lay = mInflater.inflate(R.layout.view_myvip_head_lay, null);
		the_comprehensive_lay = (RelativeLayout) view_head_lay.findViewById(com.mx.store62140.R.id.the_comprehensive_lay);
		the_price_lay = (RelativeLayout) view_head_lay.findViewById(com.mx.store62140.R.id.the_price_lay);
		the_sales_lay = (RelativeLayout) view_head_lay.findViewById(com.mx.store62140.R.id.the_sales_lay);
		the_comprehensive_text = (TextView) view_head_lay.findViewById(com.mx.store62140.R.id.the_comprehensive_text);
		the_price_text = (TextView) view_head_lay.findViewById(com.mx.store62140.R.id.the_price_text);
		the_sales_text = (TextView) view_head_lay.findViewById(com.mx.store62140.R.id.the_sales_text);
		the_price_image = (ImageView) view_head_lay.findViewById(com.mx.store62140.R.id.the_price_image);
		
		view_panicbuying = findViewById(com.mx.store62140.R.id.my_vip_layout);
		left_return_btn = (RelativeLayout) findViewById(cn.sharesdk.R.string.ssdk_neteasemicroblog);
		no_data = (RelativeLayout) findViewById(R.string.contact_canot_empty);
		
		hidden_layout2 = (LinearLayout) findViewById(com.mx.store62140.R.id.hidden_layout2);
		the_comprehensive_lay2 = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_comprehensive_lay2);
		the_price_lay2 = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_price_lay2);
		the_sales_lay2 = (RelativeLayout) findViewById(com.mx.store62140.R.id.the_sales_lay2);
		the_comprehensive_text2 = (TextView) findViewById(com.mx.store62140.R.id.the_comprehensive_text2);
		the_price_text2 = (TextView) findViewById(com.mx.store62140.R.id.the_price_text2);
		the_sales_text2 = (TextView) findViewById(com.mx.store62140.R.id.the_sales_text2);
		the_price_image2 = (ImageView) findViewById(com.mx.store62140.R.id.the_price_image2);
		search_image_layout = (ImageView) findViewById(com.mx.store62140.R.id.search_image_layout);
		title_name_imag = (ImageView) findViewById(com.mx.store62140.R.id.title_name_imag);
		
		/***************************************搜索********************************************************/
		search_clean_word = (ImageView) findViewById(R.string.wechat);
		search_title_lay = (RelativeLayout) findViewById(R.string.cargo_shipping);
		search_return_btn = (RelativeLayout) findViewById(R.string.online_payment2);
		search_btn = (TextView) findViewById(R.string.method_of_payment);
		search_edit = (EditText) findViewById(R.string.online_payment);
		/***************************************搜索********************************************************/
		
		search_title_lay.setVisibility(View.GONE);
		
		search_edit.setFocusable(false);
		search_edit.setFocusableInTouchMode(false);
		imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
		
		view_panicbuying.setBackgroundColor(Database.colorvalue_background_main);
		
		list_PullToRefreshView = (NewPullToRefreshView) findViewById(com.mx.store62140.R.id.refresh_view);
		listview = (ListView) findViewById(com.mx.store62140.R.id.list_view);
		// Header and footer go in here, before any adapter is set in onSucceed.
		listview.addHeaderView(view_head_lay);//加头部
		listview.addFooterView(view_loading);//加尾部
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {//列表滚动监听
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible. For example, 20 goods plus
				// header and footer give a count of 22, so the last position is 21, which is the
				// footer.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() -1){//当前滚动item为最后一个
					// Loads more only if a list exists and is not empty, the last reply had goods,
					// no request is running, and the first page has arrived.
					if(Database.MYVIP_LIST != null && Database.MYVIP_LIST.size() != 0 && has_goods && !start && page > 1){
						start = true;
						loading_lay.setVisibility(View.VISIBLE);
						// Asks for the current page with no placeholder layout, so the only
						// feedback is the footer loading row.
						getGoodsList(status,page, "", null, false);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the header leaves the top (first visible index 1 or more), the pinned bar
				// is shown and the top padding equals its height, so rows do not sit under it.
				if(firstVisibleItem >= 1){
					hidden_layout2.setVisibility(View.VISIBLE);
					listview.setPadding(0, hidden_layout2.getMeasuredHeight(), 0, 0);
				}else{
					listview.setPadding(0, 0, 0, 0);
					hidden_layout2.setVisibility(View.GONE);
				}
			}
		});
		
		list_PullToRefreshView.setOnHeaderRefreshListener(new NewPullToRefreshView.OnHeaderRefreshListener() {//下拉动作监听
			@Override
			public void onHeaderRefresh(NewPullToRefreshView view) {
				// Pull-to-refresh asks again for page 1 with is_refresh set; it is ignored while
				// another request runs.
				if(!start){
					start = true;
					getGoodsList(status,1, "", null, true);
				}
			}
		});
		
		left_return_btn.setOnClickListener(this);
		the_comprehensive_lay.setOnClickListener(this);
		the_price_lay.setOnClickListener(this);
		the_sales_lay.setOnClickListener(this);
		
		the_comprehensive_lay2.setOnClickListener(this);
		the_price_lay2.setOnClickListener(this);
		the_sales_lay2.setOnClickListener(this);
		search_image_layout.setOnClickListener(this);
		
		search_return_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		search_clean_word.setOnClickListener(this);
	}
	
	/**
	 * Resets both sort bars to white with down arrows, then highlights the chosen sort, sets
	 * status and reloads. Only values 0 to 3 reload; any other value just resets the styling.
	 */
	private void TextViewChanged(int i){
		the_comprehensive_text.setTextColor(Color.WHITE);
		the_price_text.setTextColor(Color.WHITE);
		the_sales_text.setTextColor(Color.WHITE);
		the_price_image.setImageResource(R.drawable.vip_down);
		
		the_comprehensive_text2.setTextColor(Color.WHITE);
		the_price_text2.setTextColor(Color.WHITE);
		the_sales_text2.setTextColor(Color.WHITE);
		the_price_image2.setImageResource(R.drawable.vip_down);
		
		switch (i) {
		case 0://综合
			the_comprehensive_text.setTextColor(0xFFF5CB3D);
			the_comprehensive_text2.setTextColor(0xFFF5CB3D);
			status = "1";
			getData(status);
			break;
		// Case 1 highlights the price sort and sends "3" (ascending).
		case 1://价格升
			the_price_text.setTextColor(0xFFF5CB3D);
			the_price_image.setImageResource(R.drawable.vip_down2);
			
			the_price_text2.setTextColor(0xFFF5CB3D);
			the_price_image2.setImageResource(R.drawable.vip_down2);
			
			status = "3";
			getData(status);
			break;
		// Case 2 highlights the price sort and sends "2" (descending).
		case 2://价格降
			the_price_text.setTextColor(0xFFF5CB3D);
			the_price_image.setImageResource(R.drawable.vip_up2);
			
			the_price_text2.setTextColor(0xFFF5CB3D);
			the_price_image2.setImageResource(R.drawable.vip_up2);
			
			status = "2";
			getData(status);
			break;
		case 3://销量
			the_sales_text.setTextColor(0xFFF5CB3D);
			the_sales_text2.setTextColor(0xFFF5CB3D);
			status = "4";
			getData(status);
			break;
		default:
			break;
		}
	}
	
	//清空之前的数值，重置数值
	private void getData(String status2){
		noGoods.setVisibility(View.GONE);
		listview.setSelection(0);
		if (listTask != null) {
			// cancel(false) does not interrupt a running task; it only marks it as cancelled.
			listTask.cancel(false);
		}
		start = true; 
		has_goods = true;
		Database.MYVIP_LIST = null;
		// A null adapter makes onSucceed build a new adapter over the new list instead of
		// notifying the old one.
		adapter = null;
		page = 1;
		// Passes the whole screen layout and a loading text, so the first page shows a full-screen
		// placeholder while it loads.
		getGoodsList(status2,page, getResources().getString(R.id.layout),  (ViewGroup)view_panicbuying, false);//请求数据
	}
	
	/******************************************************
	 * 方法描述: [获取加载列表]
	 *  @param status 筛选类型
		@param pageNo 第几次加载
		@param extra 文字描述
		@param Layout_Blank 全屏占位加载layout
		@param is_refresh 判断调用是否是刷新（onHeaderRefresh）
	 * **************************************************/
	public void getGoodsList(String status, int pageNo ,String extra, ViewGroup Layout_Blank, final boolean is_refresh){
		// Request parameters: the user id and token, the page, the sort type, the search word and
		// the app version code.
		Map<String,String> map = new HashMap<String, String>();
		map.put("uid", Constant.UID);
		map.put("token", Database.USER_MAP.get("token"));
		map.put("p", String.valueOf(pageNo));
		map.put("type", status);//筛选类型 （1：综合排序，2:价格降序，3:价格升序，4:销量排序）
		map.put("kw", search_word);//搜索词
		map.put("versioncode", Constant.VERSIONCODE);
		// Wraps the parameters as {"request":"VIPGLIST","param":{...}} before it turns them into
		// JSON.
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("request", "VIPGLIST");
		request.put("param", map);
		String json = JsonHelper.toJson(request);
		// The newest task is kept in listTask so getData can cancel it. The callback checks
		// vipListTask, not listTask, so each reply is judged by its own code.
		final MyVIPListTask vipListTask = new MyVIPListTask(extra,this,Layout_Blank,json,is_refresh);
		listTask = vipListTask;
		vipListTask.execute(new TaskCallback(){
			@Override
			public void onSucceed(){
				list_PullToRefreshView.onHeaderRefreshComplete();//关闭刷新动画
				// A refresh sets page to 1, and the increment below then makes it 2, as after a
				// first load.
				if(is_refresh){//下拉刷新动作时首页并未变化
					page = 1;
				}
				start = false; //可以执行last code了
				
				// Code 1000 means a page arrived. For example, a first load with page 1 leaves
				// page at 2, and a scroll load that sent 2 leaves it at 3.
				if(vipListTask.code == 1000){//有数据
					page++;//序列数+1
					// A successful reply with an empty shared list swaps the list for the no-data
					// layout.
					if(Database.MYVIP_LIST.size() == 0){
						no_data.setVisibility(View.VISIBLE);
						list_PullToRefreshView.setVisibility(View.GONE);
					}else{
						no_data.setVisibility(View.GONE);
						list_PullToRefreshView.setVisibility(View.VISIBLE);
					}
					has_goods = true;
					noGoods.setVisibility(View.GONE);
					
					if(adapter == null){//adapter不存在则创建并显示到列表上
						adapter = new MyVIPGoodsAdapter(MyVIPGoodsActivity.this,Database.MYVIP_LIST);
						listview.setAdapter(adapter);
					}else{//存在则刷新列表
						adapter.notifyDataSetChanged();
					}
				}else{
					// With no goods on a later page, the list already shown stays and only the
					// footer text appears; on page 1 the no-data layout replaces the list.
					if(pageNo > 1){
						no_data.setVisibility(View.GONE);
						list_PullToRefreshView.setVisibility(View.VISIBLE);
					}else{
						no_data.setVisibility(View.VISIBLE);
						list_PullToRefreshView.setVisibility(View.GONE);
					}
					has_goods = false;
					noGoods.setVisibility(View.VISIBLE);//没数据
				}
				loading_lay.setVisibility(View.GONE);
			}
			@Override
			public void onFailed(){//请求网络失败
				// Any failure, on any page, shows a toast, hides the list behind the no-data
				// layout and clears has_goods, so paging stops until getData runs again.
				Toast.makeText(MyVIPGoodsActivity.this, getResources().getString(R.id.content), Toast.LENGTH_SHORT).show();
				list_PullToRefreshView.onHeaderRefreshComplete();
				no_data.setVisibility(View.VISIBLE);
				list_PullToRefreshView.setVisibility(View.GONE);
				loading_lay.setVisibility(View.GONE);
				noGoods.setVisibility(View.VISIBLE);
				has_goods = false;
				start = false;
			}
		});
	}
	
	/**
	 * Header and pinned sort buttons share cases, so both copies act alike and both play the press
	 * animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.sharesdk.R.string.ssdk_neteasemicroblog:
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
			finish();
			break;
		// Closing search restores the title bar, hides the keyboard, clears the search word and
		// reloads with comprehensive sort.
		case R.string.online_payment2://搜索复位
			ServiceDialog.ButtonClickZoomInAnimation(search_return_btn, 0.75f);
			search_title_lay.setVisibility(View.GONE);
			left_return_btn.setVisibility(View.VISIBLE);
			title_name_imag.setVisibility(View.VISIBLE);
			search_image_layout.setVisibility(View.VISIBLE);
			search_edit.setFocusable(false);
			search_edit.setFocusableInTouchMode(false);
			imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
			search_word = "";
			TextViewChanged(0);
			break;
		case R.string.wechat://清空搜索key
			ServiceDialog.ButtonClickZoomInAnimation(search_clean_word, 0.75f);
			search_edit.setText("");
			// Clearing the field drops the search term, so the list reloads unfiltered.
			search_word = "";
			TextViewChanged(0);
			break;
		// search_word is overwritten before the empty check, so an empty entry shows a toast,
		// sends no request, and also leaves later pages unfiltered.
		case R.string.method_of_payment://搜索
			ServiceDialog.ButtonClickZoomInAnimation(search_btn, 0.9f);
			search_word = search_edit.getText().toString().trim();
			if(search_word.length() == 0){
				Toast.makeText(this, getResources().getString(R.id.text100), Toast.LENGTH_SHORT).show();
			}else{//请求
				imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
				TextViewChanged(0);
			}
			break;
		// Swaps the title bar for the search bar, makes the field focusable and brings up the
		// keyboard.
		case com.mx.store62140.R.id.search_image_layout://开始搜索
			ServiceDialog.ButtonClickZoomInAnimation(search_image_layout, 0.85f);
			left_return_btn.setVisibility(View.GONE);
			title_name_imag.setVisibility(View.GONE);
			search_image_layout.setVisibility(View.GONE);
			search_title_lay.setVisibility(View.VISIBLE);
			
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
			search_edit.requestFocus();
	        search_edit.findFocus();
	        
	        imm.showSoftInputFromInputMethod(search_edit.getWindowToken(), 0);//在弹出软键盘时将软键盘显示  
	        imm.toggleSoftInputFromWindow(search_edit.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);    //切换软键盘显示
			break;
		case com.mx.store62140.R.id.the_comprehensive_lay:
		case com.mx.store62140.R.id.the_comprehensive_lay2://综合
			ServiceDialog.ButtonClickZoomInAnimation(the_comprehensive_lay, 0.95f);
			ServiceDialog.ButtonClickZoomInAnimation(the_comprehensive_lay2, 0.95f);
			// Choosing another sort resets the price toggle.
			PriceRanking = true;
			TextViewChanged(0);
			break;
		case com.mx.store62140.R.id.the_price_lay:
		case com.mx.store62140.R.id.the_price_lay2://价格
			ServiceDialog.ButtonClickZoomInAnimation(the_price_lay, 0.95f);
			ServiceDialog.ButtonClickZoomInAnimation(the_price_lay2, 0.95f);
			// The price toggle alternates: the first tap sends "3", the second "2", the third "3"
			// again.
			if(PriceRanking){
				PriceRanking = false;
				TextViewChanged(1);
			}else{
				PriceRanking = true;
				TextViewChanged(2);
			}
			break;
		case com.mx.store62140.R.id.the_sales_lay:
		case com.mx.store62140.R.id.the_sales_lay2://销量
			ServiceDialog.ButtonClickZoomInAnimation(the_sales_lay, 0.95f);
			ServiceDialog.ButtonClickZoomInAnimation(the_sales_lay2, 0.95f);
			PriceRanking = true;
			TextViewChanged(3);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myvip_goods_list_layout);
		// Clears the shared list so goods left from an earlier screen are not shown or counted
		// before the first reply.
		Database.MYVIP_LIST = null;
		// Must come before InitView, which calls imm.hideSoftInputFromWindow.
		imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		InitView();
		// Starts the first load with comprehensive sort.
		TextViewChanged(0);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
	}
	
}
