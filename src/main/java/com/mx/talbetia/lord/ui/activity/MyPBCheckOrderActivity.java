/*
 * Runs a checkout screen in one of three modes chosen by the "from" intent extra. "PBCOrder" shows
 * a quantity picker and payment choice, loads product data with a CHECHORDER request, then sends
 * ADDORDER and passes the returned order to Pay, WXPay or a coin payment (PAYBYM).
 * "ShakeCOrderAddress" and every other value show the recipient panel, load address and product
 * data with CHECKADDRESS, and save the address plus a message with ADDADDRESS. Each request is a
 * JSON object of "request" and a "param" map carrying uid, token and versioncode, run through
 * PBCheckOrderTask or PayWayTask. Callbacks write shared fields (bid, id, aid, oid, ordercode,
 * payway, pay_type, nBuy, nStock, money, type) that later clicks read. An address picked in
 * AddressActivity comes back through Database.ADDRESS_MAP2, which onCreate clears and onStart
 * applies.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.KeyboardListenRelativeLayout;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.orderTask.PBCheckOrderTask;
import com.mx.talbetia.lord.network.task.orderTask.PayWayTask;
import com.mx.talbetia.lord.ui.view.CustomDialogNoTitle;
import com.mx.talbetia.lord.ui.view.ServiceDialog;
import com.mx.talbetia.sdk.alipay.Pay;
import com.mx.talbetia.sdk.alipay.PayResult;
import com.mx.talbetia.sdk.share.ShareUtil;
import com.mx.talbetia.sdk.wxapi.WXPay;
import com.mx.store4247.R;

import java.util.HashMap;

/**
 * PB商品下单界面
 */
public class MyPBCheckOrderActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Launch mode taken from the intent; it picks the layout and query in onCreate and the address
	 * submit request in onClick.
	 */
	private String from;
	/**
	 * Starts as the intent's "bid" and is replaced by any "bid" a query response returns;
	 * submit_order does nothing while it is null or empty.
	 */
	private String bid;
	private TextView the_title;
	private RelativeLayout left_return_btn;
	private RelativeLayout edit_btn;
	private TextView name;//需要返回收件人姓名
	private TextView phone;//需要返回收件人电话
	private TextView address;//需要返回收件人地址
	/**
	 * Filled from the current address map by the query callbacks or onStart; submit_address
	 * refuses to continue while it is null or empty.
	 */
	private String aid;//需要返回收件人地址的id(收件人地址id，aid)
	/**
	 * Read from the intent only in ShakeCOrderAddress mode and sent with the two shake requests.
	 */
	private String sid;
	/**
	 * Set from the "id" of a CHECKADDRESS response and sent back unchanged in ADDADDRESS.
	 */
	private String id;
	/**
	 * Current recipient address with keys receiver, phone, address and aid, taken from a
	 * response's "address" value or from Database.ADDRESS_MAP2; its aid is handed to
	 * AddressActivity.
	 */
	private LinkedHashTreeMap<String,String> hashTreeMap;
	
	/**
	 * Stays 0 unless the response value parses above 0; submit_order compares it with nBuy before
	 * a coin payment.
	 */
	private int money = 0;//可用金币数
	/**
	 * Shown in goods_price only; the order total shown in setNumb uses type instead.
	 */
	private int nTotal = 0;//商品价格
	/**
	 * Upper bound for nBuy in goods_add and the target of the_packet_tail.
	 */
	private int nStock = 0;//余量
	/**
	 * Kept between 1 and nStock while stock is above 0, else 0; sent as "count" in ADDORDER.
	 */
	private int nBuy = 0;//购买量
	/**
	 * Multiplier for the total in setNumb; the default 1 is kept unless the response "type" parses
	 * above 0.
	 */
	private int type = 1;//PB商品价格
	
	/**
	 * Stays "0" until an ADDORDER response supplies "id"; read by WXPay and payWayTask.
	 */
	private String oid = "0";//经返回订单的id
	/**
	 * Stays "0" until an ADDORDER response supplies "order_code"; passed to Pay, WXPay, GoldPay
	 * and payWayTask.
	 */
	private String ordercode = "0";//经返回订单码
	
	public ImageView goods_image;//需要返回商品的图片(picture)
	public TextView goods_describe;//需要返回商品名字（name）
	public TextView goods_price;//需要返回商品的价格(price)
	private KeyboardListenRelativeLayout relativeLayout;
	
	public TextView remaining_number_title;
	public TextView remaining_number;
	public LinearLayout num_title;
	public TextView goods_add;
	public TextView goods_decrease;
	public TextView goods_num;
	
	private TextView free_shipping;
	private EditText editText;
	private Button submit_order;
	
	private TextView total_sum_check;
	
	public TextView the_packet_tail;//余量
	
	private RadioGroup radioGroup;
	private RadioButton radioGroupButton0;
	private RadioButton radioGroupButton1;
	private RadioButton radioGroupButton2;
	
	private RelativeLayout free_shipping_title;//留言
	private RelativeLayout the_address_title;//顶部收件人
	private RelativeLayout the_distribution_lay;//配送方式
	private RelativeLayout the_pay_lay;//支付方式
	private RelativeLayout bottom_bar;
	private RelativeLayout bottom_bar2;
	
	/**
	 * "0" means no method; "1", "2" and "3" match radio buttons 0, 1 and 2 and select Pay, WXPay
	 * or GoldPay in submitOrdersTask.
	 */
	private String payway = "0";//支付方式
	/**
	 * Raw "paytype" string from CHECHORDER; stays "" in the address modes, which keeps bottom_bar
	 * hidden there.
	 */
	private String pay_type = "";
	
	/**
	 * Raw result string from Pay, stored by mHandler and forwarded in payWayTask.
	 */
	private String data;
	/**
	 * Message text captured when submit_address is clicked and sent as "description".
	 */
	private String input;
	
	/**
	 * Together with pictureurl and shareurl, filled by the address queries; sharing runs after a
	 * saved address only when all three are non-empty.
	 */
	private String mShareContent = "";//用来分享的内容	
	private String pictureurl = "";//分享图片的url地址
	private String shareurl = "";//用来分享的url地址
	
	
	
	/**
	 * Passed to WXPay; message what 1 closes the screen and other values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler wxHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 1:
					finish();
					break;
			}
		}
	};
	
	/**
	 * Passed to Pay; message what 1 carries the payment result string in obj, and other values are
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
				case 1:
					data = (String) msg.obj;//通过这个获取到后台返回的信息 用于传到后台得到最后支付结果
					PayResult payResult = new PayResult(data);					
					// payWayTask reads the data field set just above, so it must run after that
					// assignment; it reports the raw result before the status is checked.
					payWayTask();
					
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String result = payResult.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(result, "9000"))
					{
						Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
					}
					else if (TextUtils.equals(result, "8000")) 
					{  
			            Toast.makeText(MyPBCheckOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.the_line_2), Toast.LENGTH_SHORT).show();
					}
					// Runs for every status, so the screen closes whether the payment succeeded,
					// is pending or failed.
					finish();
					break;
			}
		};
	};
	
	
	
	
	/**
	 * Binds all views and installs the payment, keyboard and click listeners; onCreate must call
	 * it after setContentView and before the mode branches and queries, which all touch these
	 * views.
	 */
	private void initview()
	{
		relativeLayout = (KeyboardListenRelativeLayout) this.findViewById(R.id.check_order_lay);
		left_return_btn = (RelativeLayout) findViewById(R.id.btn_left);
		the_title = (TextView) findViewById(R.id.the_title);
		the_title.setText(getResources().getString(R.string.home_goodsitem_lay));
		
		the_address_title = (RelativeLayout) findViewById(R.id.the_address_title);
		name = (TextView) findViewById(R.id.receiver);//需要返回收件人姓名
		phone = (TextView) findViewById(R.id.phone);//需要返回收件人电话
		address = (TextView) findViewById(R.id.address);//需要返回收件人地址
		edit_btn = (RelativeLayout) findViewById(R.id.edit_btn);
		
		goods_image = (ImageView) findViewById(R.id.goods_image);
		goods_describe = (TextView) findViewById(R.id.goods_describe);
		goods_price = (TextView) findViewById(R.id.goods_price);//需要返回商品的价格(price)
		remaining_number = (TextView) findViewById(R.id.remaining_number);
		remaining_number_title = (TextView) findViewById(R.id.remaining_number_title);
		num_title = (LinearLayout) findViewById(R.id.num_title);
		goods_decrease = (TextView) findViewById(R.id.goods_decrease);
		goods_num = (TextView) findViewById(R.id.goods_num);
		goods_add = (TextView) findViewById(R.id.goods_add);
		
		the_packet_tail = (TextView) findViewById(R.id.the_packet_tail);
		
		
		the_pay_lay = (RelativeLayout) findViewById(R.id.the_pay_lay);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroupButton0 = (RadioButton) findViewById(R.id.radioGroupButton0);
		radioGroupButton1 = (RadioButton) findViewById(R.id.radioGroupButton1);
		radioGroupButton2 = (RadioButton) findViewById(R.id.radioGroupButton2);
		
		
		the_distribution_lay = (RelativeLayout) findViewById(R.id.the_distribution_lay);
		free_shipping_title = (RelativeLayout) findViewById(R.id.free_shipping_title);
		free_shipping = (TextView) findViewById(R.id.free_shipping);
		editText = (EditText) findViewById(R.id.editText);
		
		total_sum_check = (TextView) findViewById(R.id.total_sum_check);
		submit_order = (Button) findViewById(R.id.submit_order);
		// The field is declared further down, next to submitOrdersAddressTask.
		submit_address = (Button) findViewById(R.id.submit_address);
		
		bottom_bar2 = (RelativeLayout) findViewById(R.id.bottom_bar2);
		bottom_bar = (RelativeLayout) findViewById(R.id.bottom_bar);
		
		
		// Hidden in every mode; submit_address still reads its text as the message.
		editText.setVisibility(View.GONE);
		
		// Keeps payway in step with the checked button; checkOrderTask also sets payway directly
		// when it checks a button.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
	    {
	    	@Override
	    	public void onCheckedChanged(RadioGroup group, int checkedId)
	    	{	    		
	    		if (checkedId == R.id.radioGroupButton0)
	    		{
	    			payway = "1";
	    		}
	    		else if (checkedId == R.id.radioGroupButton1)
	    		{
	    			payway = "2";
	    		}
	    		else if (checkedId == R.id.radioGroupButton2)
	    		{
	    			payway = "3";
	    		}
	    	}
	    });
		
		// Hides the order bar while the keyboard is up and, when it goes down, restores it with
		// the same pay_type rule that checkOrderTask uses.
		relativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener()
		{
			@Override
			public void onKeyboardStateChanged(int state)
			{
				switch (state) 
				{
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW://键盘弹出时隐藏下单菜单
					bottom_bar.setVisibility(View.GONE);
					break;
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE://键盘收起时按支付方式恢复下单菜单
					// Visible only when pay_type is non-null, non-empty and not exactly "1": "1"
					// hides the bar, "1,5" shows it, and "" in the address modes hides it.
					if (pay_type != null && !pay_type.equals("") && pay_type.length() != 0 && !pay_type.equals("1")) 
					{
						bottom_bar.setVisibility(View.VISIBLE);
					}
					else
					{
						bottom_bar.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
			}
		});
		
		
		
		goods_decrease.setOnClickListener(this);
		goods_add.setOnClickListener(this);
		the_packet_tail.setOnClickListener(this);
		left_return_btn.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		submit_order.setOnClickListener(this);
		submit_address.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.btn_left:
				// The back button does not leave directly; it opens the confirm dialog from
				// showAlertDialog.
				ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
				showAlertDialog();
				
				break;
				
			case R.id.edit_btn:
				ServiceDialog.ButtonClickZoomInAnimation(edit_btn, 0.75f);
				// AddressActivity gets from "0" and either the current aid or "hascheckbox" when
				// no address is loaded; onStart later applies whatever it leaves in
				// Database.ADDRESS_MAP2.
				Intent intent = new Intent(this,AddressActivity.class);//跳转到地址编辑界面
				intent.putExtra("from", "0");//标记关于返回地址显示效果
				if (hashTreeMap != null) 
				{
					intent.putExtra("id", hashTreeMap.get("aid"));//针对同步问题
				}
				else
				{
					intent.putExtra("id", "hascheckbox");//针对同步问题
				}
				
				startActivity(intent);
				break;
				
			case R.id.submit_order:
				ServiceDialog.ButtonClickZoomInAnimation(submit_order, 0.95f);
				
				//提交订单
				if (bid != null && !bid.equals("")) 
				{
					// For coin payment the coin count is compared with the quantity: money 2 and
					// nBuy 3 give -1, so a toast shows and no dialog opens.
					if (payway.equals("3") && money - nBuy < 0) 
					{
						Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.the_winner_title), Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The positive button only dismisses; the negative button is the one that
					// submits the order.
					final CustomDialogNoTitle.Builder builder0 = new CustomDialogNoTitle.Builder(MyPBCheckOrderActivity.this);
					builder0.setMessage(getResources().getString(R.string.goods_content));
					builder0.setPositiveButton(getResources().getString(R.string.negativeButton),
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
							dialog.dismiss();
							//什么都没有做
						}
					});
					builder0.setNegativeButton(getResources().getString(R.string.my_progress_lay),
							new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							// Sends the bid, nBuy and payway current at the moment of
							// confirmation.
							submitOrdersTask(bid,nBuy,payway);
						}
					});
					builder0.create().show();
				}
				
				break;
			case R.id.goods_decrease:
				ServiceDialog.ButtonClickZoomInAnimation(goods_decrease, 0.75f);
				
				// Never goes below 1: with nBuy 1 the test 0 > 0 fails and nothing changes; a
				// quantity of 0 from an empty stock also stays 0.
				if (nBuy - 1 > 0) 
				{
					nBuy--;
					setNumb(nBuy);
				}	
				break;				
			case R.id.goods_add:
				ServiceDialog.ButtonClickZoomInAnimation(goods_add, 0.75f);
				
				// Stops at the stock: with nStock 3 and nBuy 3 the test 4 > 3 returns before any
				// change.
				if (nBuy + 1 > nStock)//超出余量
				{
					return ;
				}
				else
				{
					nBuy++;
					setNumb(nBuy);
				}		
				break;
				
			case R.id.the_packet_tail:
				ServiceDialog.ButtonClickZoomInAnimation(the_packet_tail, 0.75f);
				
				// Jumps to the whole remaining stock, which is 0 when nothing is left.
				nBuy = nStock;
				setNumb(nBuy);
				break;
			case R.id.submit_address:
				ServiceDialog.ButtonClickZoomInAnimation(submit_address, 0.95f);
				
				// Read before the dialog so the request sends the text present at click time.
				input = editText.getText().toString();
				
				// An address id is required; it comes from a query response or from onStart.
				if (aid == null || aid.equals("")) 
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_item_layout), Toast.LENGTH_SHORT).show();
					return;
				}
				
	            final CustomDialogNoTitle.Builder builder1 = new CustomDialogNoTitle.Builder(MyPBCheckOrderActivity.this);
	            builder1.setMessage(getResources().getString(R.string.goods_content));
	            builder1.setPositiveButton(getResources().getString(R.string.negativeButton), 
	            		new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int which) 
						{
							dialog.dismiss();
						}
					});
	            builder1.setNegativeButton(getResources().getString(R.string.my_progress_lay), 
					new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
							//用户保存地址
							if (from != null && from.length() != 0 && from.equals("ShakeCOrderAddress")) 
							{
								submitOrdersAddressShakeTask(input,sid,id,aid);
							}
							else
							{
								submitOrdersAddressTask(input,bid,id,aid);
							}

						}
					});
	            builder1.create().show();
				
				break;
		}
	}
	
	/**
	 * 功    能：提交订单
	 */
	public void submitOrdersTask(String bid,int count,String payway)
	{		
		HashMap<String,Object> parammap = new HashMap<String,Object>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("bid", bid);
		parammap.put("count", count);//需要提交订单里面计算好的值 本应是商品数量
		parammap.put("paytype", payway);
		parammap.put("versioncode", Constant.VERSIONCODE);
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "ADDORDER");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		// The task runs the request and fills code and CHECK_ORDER_MAP, which the callback reads
		// once it finishes.
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN17);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{
					if (checkOrderTask.CHECK_ORDER_MAP != null && !checkOrderTask.CHECK_ORDER_MAP.equals("")) 
					{
						//当一切数据获取完毕时进行
						String mPrice = "0";
						// Only a price that parses above 0 continues; "0" or "0.00" shows a toast
						// and starts no payment.
						if (checkOrderTask.CHECK_ORDER_MAP.get("price") != null && !checkOrderTask.CHECK_ORDER_MAP.get("price").equals("") && Float.parseFloat(checkOrderTask.CHECK_ORDER_MAP.get("price").toString()) > 0) 
						{
							mPrice = checkOrderTask.CHECK_ORDER_MAP.get("price").toString();
							
							if (checkOrderTask.CHECK_ORDER_MAP.get("id") != null && !checkOrderTask.CHECK_ORDER_MAP.get("id").equals("")) 
							{
								oid = checkOrderTask.CHECK_ORDER_MAP.get("id").toString();
							}
							if (checkOrderTask.CHECK_ORDER_MAP.get("order_code") != null && !checkOrderTask.CHECK_ORDER_MAP.get("order_code").equals("")) 
							{
								ordercode = checkOrderTask.CHECK_ORDER_MAP.get("order_code").toString();
							}
							
							// Placeholder used as both subject and body for Pay when the response
							// has no name.
							String mDescribe = "商品标题";
							if (checkOrderTask.CHECK_ORDER_MAP.get("name") != null && !checkOrderTask.CHECK_ORDER_MAP.get("name").equals("")) 
							{
								mDescribe = checkOrderTask.CHECK_ORDER_MAP.get("name").toString();
							}
							
							if (payway.equals("1")) 
							{
								// Pay reports back through mHandler, which sends the result to the
								// server and closes the screen.
								Pay pay = new Pay(MyPBCheckOrderActivity.this,mHandler,
										ordercode,mDescribe,mDescribe,mPrice,HttpURL.HTTP_LOGIN19,"PRIVATE",HttpURL.HTTP_LOGIN3,"");
								pay.toPay();
							}
							else if (payway.equals("2")) 
							{
								// WXPay takes both the order id and the order code and reports
								// through wxHandler.
								WXPay wxPay = new WXPay(MyPBCheckOrderActivity.this,oid,ordercode,wxHandler,"ONEPAY",HttpURL.HTTP_LOGIN16);
								wxPay.toPay();
							}
							else if (payway.equals("3")) 
							{//金币支付
								
								// Coins are charged on the server through PAYBYM using only the
								// order code.
								GoldPay(ordercode);
							}
							
						}
						else
						{
							Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.integral_image), Toast.LENGTH_SHORT).show();
						}
					}
				}
				else if (checkOrderTask.code == 1001)
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
				}
				else if (checkOrderTask.code == 1002)
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.id_list_dir), Toast.LENGTH_LONG).show();
				}
				else if (checkOrderTask.code == 1003)
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.ll_popup), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	/**
	 * 功    能：查询下单所需的商品信息
	 */
	public void checkOrderTask(String bid)
	{		
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("bid", bid);
		parammap.put("filter", "1");
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "CHECHORDER");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", MyPBCheckOrderActivity.this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN17);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{
					if (checkOrderTask.CHECK_ORDER_MAP != null && !checkOrderTask.CHECK_ORDER_MAP.equals("")) 
					{
						//当一切数据获取完毕时进行
						
						//判断支付方式是否含有现金
						if (checkOrderTask.CHECK_ORDER_MAP.get("paytype") != null && !checkOrderTask.CHECK_ORDER_MAP.get("paytype").equals("")) 
						{
							// Shown here only provisionally; the stock check further down decides
							// the final state.
							bottom_bar.setVisibility(View.VISIBLE);//显示下单操作浮出菜单
							
							pay_type = checkOrderTask.CHECK_ORDER_MAP.get("paytype").toString();
							
							// The paytype string is searched for characters: "2" or "3" enables
							// button0, "4" button1, "5" button2. The checks run in this order, so
							// the last match is checked and sets payway: "2,4,5" shows all three
							// and ends on payway "3", while "3" alone gives payway "1". If none
							// match, payway keeps its previous value.
							if (pay_type.indexOf("2") != -1 || pay_type.indexOf("3") != -1) 
							{
								radioGroupButton0.setVisibility(View.VISIBLE);
								radioGroupButton0.setChecked(true);
								payway = "1";
							}
							else
							{
								radioGroupButton0.setVisibility(View.GONE);	
							}
							
							if (pay_type.indexOf("4") != -1) 
							{
								radioGroupButton1.setVisibility(View.VISIBLE);
								radioGroupButton1.setChecked(true);
								payway = "2";
							}
							else
							{
								radioGroupButton1.setVisibility(View.GONE);
							}
							
							if (pay_type.indexOf("5") != -1) 
							{
								radioGroupButton2.setVisibility(View.VISIBLE);
								radioGroupButton2.setChecked(true);
								payway = "3";
							}		
							else
							{
								radioGroupButton2.setVisibility(View.GONE);
							}
						}
						else
						{
							// Without paytype no payment branch can run, so payway goes back to
							// "0" and all choices are hidden.
							bottom_bar.setVisibility(View.GONE);//隐藏下单操作浮出菜单
							
							radioGroupButton0.setVisibility(View.GONE);
							radioGroupButton1.setVisibility(View.GONE);
							radioGroupButton2.setVisibility(View.GONE);
							
							payway = "0";
						}
						
						//需要返回商品的图片(picture)
						String mImageUrl = "";
						if (checkOrderTask.CHECK_ORDER_MAP.get("picture") != null && !checkOrderTask.CHECK_ORDER_MAP.get("picture").equals("")) 
						{
							mImageUrl = checkOrderTask.CHECK_ORDER_MAP.get("picture").toString();
						}
						ServiceDialog.setPicture(mImageUrl,goods_image,ScaleType.FIT_CENTER);
						//需要返回商品名字（name）
						if (checkOrderTask.CHECK_ORDER_MAP.get("name") != null && !checkOrderTask.CHECK_ORDER_MAP.get("name").equals("")) 
						{
							goods_describe.setText(checkOrderTask.CHECK_ORDER_MAP.get("name").toString());
						}	
						//需要返回可用金币数(money)
						if (checkOrderTask.CHECK_ORDER_MAP.get("money") != null && !checkOrderTask.CHECK_ORDER_MAP.get("money").equals("") && checkOrderTask.CHECK_ORDER_MAP.get("money").toString().length() != 0) 
						{
							// The value is truncated to a whole number: "12.8" becomes 12; values
							// at or below 0 leave money unchanged.
							String mPrice = checkOrderTask.CHECK_ORDER_MAP.get("money").toString();
							if (Float.parseFloat(mPrice) > 0) 
							{
								money =(int) Float.parseFloat(mPrice);
							}
						}	
						//需要返回商品的价格(price)
						if (checkOrderTask.CHECK_ORDER_MAP.get("price") != null && !checkOrderTask.CHECK_ORDER_MAP.get("price").equals("") && checkOrderTask.CHECK_ORDER_MAP.get("price").toString().length() != 0) 
						{
							String mPrice = checkOrderTask.CHECK_ORDER_MAP.get("price").toString();
							if (Float.parseFloat(mPrice) > 0) 
							{
								nTotal =(int) Float.parseFloat(mPrice);
							}
						}	
						// Shows nTotal even when the response had no usable price, in which case
						// it is still 0 or an earlier value.
						goods_price.setText(String.format(getResources().getString(R.string.kefu_phone),nTotal));							
													
						//需要返回商品剩余炮弹量(surplus)
						if (checkOrderTask.CHECK_ORDER_MAP.get("surplus") != null && !checkOrderTask.CHECK_ORDER_MAP.get("surplus").equals("") && checkOrderTask.CHECK_ORDER_MAP.get("surplus").toString().length() != 0) 
						{
							String mSurplus = checkOrderTask.CHECK_ORDER_MAP.get("surplus").toString();
							if (Float.parseFloat(mSurplus) > 0) 
							{
								nStock =(int) Float.parseFloat(mSurplus);
							}
						}
						remaining_number.setText(""+nStock);
						
						if (checkOrderTask.CHECK_ORDER_MAP.get("type") != null && !checkOrderTask.CHECK_ORDER_MAP.get("type").equals("") && checkOrderTask.CHECK_ORDER_MAP.get("type").toString().length() != 0) 
						{
							String mType = checkOrderTask.CHECK_ORDER_MAP.get("type").toString();
							if (Float.parseFloat(mType) > 0) 
							{
								type =(int) Float.parseFloat(mType);
							}
						}
						
						
						
						// Sets the starting quantity to 1 when stock exists; the bar then follows
						// the pay_type rule, so pay_type "1" hides it even though it was shown
						// above.
						if (nStock > 0) 
						{
							nBuy = 1;
							
							//显示下单操作浮出菜单
							if (pay_type != null && !pay_type.equals("") && pay_type.length() != 0 && !pay_type.equals("1")) 
							{
								bottom_bar.setVisibility(View.VISIBLE);
							}
							else
							{
								bottom_bar.setVisibility(View.GONE);
							}
						}
						else
						{
							// With no stock the quantity is 0 and the bar is hidden, so no order
							// can be submitted.
							nBuy = 0;
							//隐藏下单操作浮出菜单
							bottom_bar.setVisibility(View.GONE);
						}	
													
						// Refreshes both the quantity text and the total for the new nBuy.
						setNumb(nBuy);	
						
						// The server's bid replaces the intent's bid, and submit_order uses it
						// from then on.
						if (checkOrderTask.CHECK_ORDER_MAP.get("bid") != null && !checkOrderTask.CHECK_ORDER_MAP.get("bid").equals("")) 
						{
							MyPBCheckOrderActivity.this.bid = checkOrderTask.CHECK_ORDER_MAP.get("bid").toString();
						}
						
					}
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 功    能：查询收货地址及商品信息
	 */
	public void checkOrderAddressTask(String bid)
	{		
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("bid", bid);
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "CHECKADDRESS");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", MyPBCheckOrderActivity.this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN17);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{
					if (checkOrderTask.CHECK_ORDER_MAP != null && !checkOrderTask.CHECK_ORDER_MAP.equals("")) 
					{
						//当一切数据获取完毕时进行
						//需要返回收件人地址
						if (checkOrderTask.CHECK_ORDER_MAP != null && checkOrderTask.CHECK_ORDER_MAP.get("address") != null && !checkOrderTask.CHECK_ORDER_MAP.get("address").equals("")) 
						{
							//当前活跃用户的默认地址
							hashTreeMap = (LinkedHashTreeMap<String, String>) checkOrderTask.CHECK_ORDER_MAP.get("address");
							
						}
						// When the response has no address, an earlier map such as one applied in
						// onStart stays and is shown again.
						if (hashTreeMap != null && !hashTreeMap.equals("")) 
						{
							name.setText("\t"+ hashTreeMap.get("receiver"));//需要返回收件人姓名
							phone.setText("\t"+ hashTreeMap.get("phone"));//需要返回收件人电话
							address.setText(hashTreeMap.get("address"));//需要返回收件人地址
							// Having an aid is what lets submit_address continue.
							aid = hashTreeMap.get("aid");//需要返回收件人地址的id，最后的提交时有用													
						}
						
						String mImageUrl = "";
						//需要返回商品的图片(picture)
						if (checkOrderTask.CHECK_ORDER_MAP.get("picture") != null && !checkOrderTask.CHECK_ORDER_MAP.get("picture").equals("")) 
						{
							mImageUrl = checkOrderTask.CHECK_ORDER_MAP.get("picture").toString();
							// The product picture doubles as the share image.
							pictureurl = mImageUrl;
						}
						ServiceDialog.setPicture(mImageUrl,goods_image,ScaleType.FIT_CENTER);
						//需要返回商品名字（name）
						if (checkOrderTask.CHECK_ORDER_MAP.get("name") != null && !checkOrderTask.CHECK_ORDER_MAP.get("name").equals("")) 
						{
							mShareContent = checkOrderTask.CHECK_ORDER_MAP.get("name").toString();
							
							goods_describe.setText(checkOrderTask.CHECK_ORDER_MAP.get("name").toString());
						}		
						
						//需要返回分享链接(shareurl)
						if (checkOrderTask.CHECK_ORDER_MAP.get("shareurl") != null && !checkOrderTask.CHECK_ORDER_MAP.get("shareurl").equals("")) 
						{
							shareurl = checkOrderTask.CHECK_ORDER_MAP.get("shareurl").toString();
						}
													
						// The quantity field shows "time" as a whole number, e.g. "3.0" becomes
						// "3"; values at or below 0 leave it unchanged.
						if (checkOrderTask.CHECK_ORDER_MAP.get("time") != null && !checkOrderTask.CHECK_ORDER_MAP.get("time").equals("") && checkOrderTask.CHECK_ORDER_MAP.get("time").toString().length() != 0) 
						{
							String num = checkOrderTask.CHECK_ORDER_MAP.get("time").toString();
							if (Float.parseFloat(num) > 0) 
							{
								int mTotalSum = (int) Float.parseFloat(num);
								goods_num.setText(""+mTotalSum);
							}
						}
						if (checkOrderTask.CHECK_ORDER_MAP.get("bid") != null && !checkOrderTask.CHECK_ORDER_MAP.get("bid").equals("")) 
						{
							MyPBCheckOrderActivity.this.bid = checkOrderTask.CHECK_ORDER_MAP.get("bid").toString();
						}
						if (checkOrderTask.CHECK_ORDER_MAP.get("id") != null && !checkOrderTask.CHECK_ORDER_MAP.get("id").equals("")) 
						{
							id = checkOrderTask.CHECK_ORDER_MAP.get("id").toString();
						}
					}
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Save-address button; bound and given its listener in initview.
	 */
	private Button submit_address;
	/**
	 * 功    能：提交地址内容
	 */
	public void submitOrdersAddressTask(String description,String bid,String id,String aid)
	{		
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("bid", bid);
		parammap.put("id", id);
		parammap.put("aid", aid);//需要提交aid
		parammap.put("description", description);//需要提交留言
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "ADDADDRESS");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN17);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{						
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
					// Sharing needs all three values from the address query; if any is empty the
					// screen just closes.
					if (mShareContent != null && !mShareContent.equals("") && pictureurl != null && !pictureurl.equals("") && shareurl != null && !shareurl.equals("")) 
					{
						ShareUtil.initOnekeyShare(MyPBCheckOrderActivity.this,mShareContent,pictureurl,shareurl);
					}
					
					// Closes right after starting the share, on the success path only.
					finish();
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**
	 * 功    能：提交收货地址信息
	 */
	public void submitOrdersAddressShakeTask(String description,String sid,String id,String aid)
	{		
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("sid", sid);//需要提交sid
		parammap.put("id", id);//需要提交id
		parammap.put("aid", aid);//需要提交aid
		parammap.put("description", description);//需要提交留言
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "ADDADDRESS");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN23);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{						
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
					if (mShareContent != null && !mShareContent.equals("") && pictureurl != null && !pictureurl.equals("") && shareurl != null && !shareurl.equals("")) 
					{
						ShareUtil.initOnekeyShare(MyPBCheckOrderActivity.this,mShareContent,pictureurl,shareurl);
					}
					
					finish();
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.goods_content_2), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	/**
	 * 功    能：查询收货地址及商品信息(摇一摇订单)
	 */
	public void checkOrderAddressShakeTask(String bid,String sid)
	{		
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		// The value passed in as bid travels under the key "id" here.
		parammap.put("id", bid);
		parammap.put("sid", sid);
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "CHECKADDRESS");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN23);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{
					if (checkOrderTask.CHECK_ORDER_MAP != null && !checkOrderTask.CHECK_ORDER_MAP.equals("")) 
					{
						//当一切数据获取完毕时进行
						//需要返回收件人地址
						if (checkOrderTask.CHECK_ORDER_MAP != null && checkOrderTask.CHECK_ORDER_MAP.get("address") != null && !checkOrderTask.CHECK_ORDER_MAP.get("address").equals("")) 
						{
							//当前活跃用户的默认地址
							hashTreeMap = (LinkedHashTreeMap<String, String>) checkOrderTask.CHECK_ORDER_MAP.get("address");
							
						}
						if (hashTreeMap != null && !hashTreeMap.equals("")) 
						{
							name.setText("\t"+ hashTreeMap.get("receiver"));//需要返回收件人姓名
							phone.setText("\t"+ hashTreeMap.get("phone"));//需要返回收件人电话
							address.setText(hashTreeMap.get("address"));//需要返回收件人地址
							aid = hashTreeMap.get("aid");//需要返回收件人地址的id，最后的提交时有用													
						}
						
						String mImageUrl = "";
						//需要返回商品的图片(picture)
						if (checkOrderTask.CHECK_ORDER_MAP.get("picture") != null && !checkOrderTask.CHECK_ORDER_MAP.get("picture").equals("")) 
						{
							mImageUrl = checkOrderTask.CHECK_ORDER_MAP.get("picture").toString();
							pictureurl = mImageUrl;
						}
						ServiceDialog.setPicture(mImageUrl,goods_image,ScaleType.FIT_CENTER);
						//需要返回商品名字（name）
						if (checkOrderTask.CHECK_ORDER_MAP.get("name") != null && !checkOrderTask.CHECK_ORDER_MAP.get("name").equals("")) 
						{
							mShareContent = checkOrderTask.CHECK_ORDER_MAP.get("name").toString();
							goods_describe.setText(checkOrderTask.CHECK_ORDER_MAP.get("name").toString());
						}		
						
						//需要返回分享链接(shareurl)
						if (checkOrderTask.CHECK_ORDER_MAP.get("shareurl") != null && !checkOrderTask.CHECK_ORDER_MAP.get("shareurl").equals("")) 
						{
							shareurl = checkOrderTask.CHECK_ORDER_MAP.get("shareurl").toString();
						}
						if (checkOrderTask.CHECK_ORDER_MAP.get("bid") != null && !checkOrderTask.CHECK_ORDER_MAP.get("bid").equals("")) 
						{
							MyPBCheckOrderActivity.this.bid = checkOrderTask.CHECK_ORDER_MAP.get("bid").toString();
						}
						if (checkOrderTask.CHECK_ORDER_MAP.get("id") != null && !checkOrderTask.CHECK_ORDER_MAP.get("id").equals("")) 
						{
							id = checkOrderTask.CHECK_ORDER_MAP.get("id").toString();
						}
													
					}
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.content), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 设置购买数量并计算总价
	 * @param num
	 */
	public void setNumb(int num)
	{
		goods_num.setText(""+num);
		
		int total_sum = type*num;
		//计算总价格
		total_sum_check.setText(getResources().getString(R.string.periphery_integral_img)+total_sum);
	}
	
	
	/**
	 * 功	能：弹框确认是否退出当前界面
	 */
	public void showAlertDialog()
	{
		CustomDialogNoTitle.Builder builder = new CustomDialogNoTitle.Builder(this);
		builder.setMessage(getResources().getString(R.string.integral_image2));
		builder.setPositiveButton(getResources().getString(R.string.integral_title),new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.the_detailed_lay),new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 功	能：将支付宝支付结果提交到后台
	 */
	public void payWayTask()
	{
		HashMap<String, String> hashMap =  new HashMap<String, String>();
		hashMap.put("uid", Constant.UID);
		hashMap.put("token", Database.USER_MAP.get("token"));
		hashMap.put("oid", oid);
		hashMap.put("ordercode", ordercode);
		hashMap.put("data", data);
		hashMap.put("paytype", payway);
		hashMap.put("versioncode", Constant.VERSIONCODE);
		
		HashMap<String, Object> parammap = new HashMap<String, Object>();
		parammap.put("request", "ALIPAY");
		parammap.put("param", hashMap);
		String params = JsonHelper.toJson(parammap);
		// A null container is passed here, unlike the other requests, which pass check_order_lay.
		PayWayTask getPayWayTask = new PayWayTask("", MyPBCheckOrderActivity.this, null,params, HttpURL.HTTP_LOGIN17);
		getPayWayTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				
			}
			@Override
			public void onFailed() 
			{
				
			}
		});
	}
	
	/**
	 * Sends PAYBYM for the given order code; code 1000 shows a toast and closes the screen, while
	 * any other code or a failure shows a toast and leaves the screen open.
	 */
	public void GoldPay(String orderCode)
	{
		HashMap<String,String> parammap = new HashMap<String,String>();
		parammap.put("uid", Constant.UID);
		parammap.put("token", Database.USER_MAP.get("token"));
		parammap.put("ordercode", orderCode);
		parammap.put("versioncode", Constant.VERSIONCODE);
		
		final HashMap<String,Object>maPbHashMap = new HashMap<String, Object>();
		maPbHashMap.put("request", "PAYBYM");
		maPbHashMap.put("param", parammap);
		String params = JsonHelper.toJson(maPbHashMap);
		final PBCheckOrderTask checkOrderTask = new 
				PBCheckOrderTask("", this,(ViewGroup) findViewById(R.id.check_order_lay),params,HttpURL.HTTP_LOGIN17);
		checkOrderTask.execute(new TaskCallback()
		{
			@Override
			public void onSucceed()
			{
				if (checkOrderTask.code == 1000)
				{						
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.id.lay_2), Toast.LENGTH_SHORT).show();
					
					finish();
				}
				else
				{
					Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.the_winner_title), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailed() 
			{
				Toast.makeText(MyPBCheckOrderActivity.this, getResources().getString(R.string.the_winner_title), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypb_order_check);
		// Cleared on every launch so onStart applies only an address picked after this screen opened.
		Database.ADDRESS_MAP2 = null;
		
		// from and bid are taken only when non-empty, so an empty extra leaves them null.
		if (getIntent().getStringExtra("from") != null && !getIntent().getStringExtra("from").equals("")) 
		{
			from = getIntent().getStringExtra("from");
		}
		if (getIntent().getStringExtra("bid") != null && !getIntent().getStringExtra("bid").equals("")) 
		{
			bid = getIntent().getStringExtra("bid");
		}
		
		// Views must be bound before the mode branches below change their visibility.
		initview();
		// Quantity and payment mode: the address panel and delivery section are hidden and product
		// data is loaded with CHECHORDER.
		if (from != null && from.length() != 0 && from.equals("PBCOrder")) 
		{
			the_address_title.setVisibility(View.GONE);				
			
			goods_price.setVisibility(View.VISIBLE);
			remaining_number.setVisibility(View.VISIBLE);
			remaining_number_title.setVisibility(View.VISIBLE);
			goods_decrease.setVisibility(View.VISIBLE);
			goods_add.setVisibility(View.VISIBLE);
			the_packet_tail.setVisibility(View.VISIBLE);
			
			the_pay_lay.setVisibility(View.VISIBLE);
			the_distribution_lay.setVisibility(View.GONE);
			
			bottom_bar2.setVisibility(View.VISIBLE);
			submit_address.setVisibility(View.GONE);
			
			checkOrderTask(bid);	
			
		}	
		else if (from != null && from.length() != 0 && from.equals("ShakeCOrderAddress")) 
		{
			if (getIntent().getStringExtra("sid") != null && !getIntent().getStringExtra("sid").equals("")) 
			{
				sid = getIntent().getStringExtra("sid");			
			}
			the_address_title.setVisibility(View.VISIBLE);
						
			goods_price.setVisibility(View.GONE);
			remaining_number.setVisibility(View.GONE);
			remaining_number_title.setVisibility(View.GONE);
			num_title.setVisibility(View.GONE);
			
			the_pay_lay.setVisibility(View.GONE);
			the_distribution_lay.setVisibility(View.VISIBLE);
			
			bottom_bar2.setVisibility(View.GONE);
			submit_address.setVisibility(View.VISIBLE);
									
			checkOrderAddressShakeTask(bid,sid);	
		}
		else
		{
			the_address_title.setVisibility(View.VISIBLE);
						
			goods_price.setVisibility(View.INVISIBLE);
			remaining_number.setVisibility(View.INVISIBLE);
			remaining_number_title.setVisibility(View.INVISIBLE);
			goods_decrease.setVisibility(View.INVISIBLE);
			goods_add.setVisibility(View.INVISIBLE);
			the_packet_tail.setVisibility(View.INVISIBLE);
			
			the_pay_lay.setVisibility(View.GONE);
			the_distribution_lay.setVisibility(View.VISIBLE);
			
			bottom_bar2.setVisibility(View.GONE);
			submit_address.setVisibility(View.VISIBLE);
			
			checkOrderAddressTask(bid);
		}
	}
	/**
	 * Since onCreate clears Database.ADDRESS_MAP2, the first start changes nothing; after
	 * AddressActivity leaves a map there, it replaces hashTreeMap, the recipient labels and aid.
	 */
	@Override
	protected void onStart()
	{
		if (Database.ADDRESS_MAP2 != null && !Database.ADDRESS_MAP2.equals("")) 
		{
			hashTreeMap = Database.ADDRESS_MAP2;
			name.setText("\t"+ hashTreeMap.get("receiver"));//需要返回收件人姓名
			phone.setText("\t"+ hashTreeMap.get("phone"));//需要返回收件人电话
			address.setText(hashTreeMap.get("address"));//需要返回收件人地址
			aid = hashTreeMap.get("aid");//需要返回收件人地址的id，最后的提交时有用	
			
		}
		super.onStart();
	}
}
