/*
 * Shows the user's warranty cards in a list. onCreate reads the "from" extra, and initview sends a
 * "UFIXS" request through WarrantyCardDetailTask only when it equals "myactivity". On success,
 * code 1000 fills the list through MyAdapter, and code 1001 or a failure shows the
 * no_warranty_card button. Each row starts collapsed; tapping its warranty_record text builds and
 * shows that card's record entries, and but_hidden folds them away.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.UnNetWork;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.network.task.WarrantyCardDetailTask;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保修卡
 */
public class WarrantyCardActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Caller tag from the "from" extra; it decides whether initview requests data and how
	 * MyAdapter counts rows.
	 */
	private String FROM;//来自哪个界面

	private UnNetWork netWork;
	private RelativeLayout left_return_btn;//返回键
	private TextView the_title;
	private TextView title_name;
	private View top;
	private Button no_warranty_card;

	private ListView listView;
	private MyAdapter adapter;

	/**
	 * Latest card list from the task; it stays null until a request succeeds.
	 */
	private ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD = null;

	private void initview() {
		top = findViewById(R.string.ssdk_twitter);
		top.setBackgroundColor(HomeActivity.TITLE_COLOR);
		left_return_btn = (RelativeLayout) findViewById(R.string.ssdk_neteasemicroblog);
		left_return_btn.setVisibility(View.VISIBLE);
		the_title = (TextView) findViewById(com.mx.store62140.R.id.the_title);
		the_title.setVisibility(View.VISIBLE);
		the_title.setText(getResources().getString(com.mx.store4247.R.id.single_goods_content));
		title_name = (TextView) findViewById(com.mx.store62140.R.id.title_name);
		title_name.setVisibility(View.GONE);

		listView = (ListView) findViewById(com.mx.store62140.R.id.result_bxk_listview);
		no_warranty_card = (Button) findViewById(com.mx.store62140.R.id.no_warranty_card);

		// Only the "myactivity" caller starts a request; for any other value the list stays as
		// laid out.
		if (FROM.equals("myactivity")) {//我的界面  保修卡
			String token = "";
			// The token is sent only when USER_MAP holds a non-empty "token"; otherwise an empty
			// string is sent.
			if (Database.USER_MAP != null && Database.USER_MAP.get("token") != null && Database.USER_MAP.get("token").length() != 0) {
				token = Database.USER_MAP.get("token");
			}
			getWarrantyCardDetails("", Constant.UID, token, getResources().getString(com.mx.store4247.R.id.layout), null);
		}

		left_return_btn.setOnClickListener(this);
			
	}
	/**
	 * Builds the request JSON from uid, token and Constant.VERSIONCODE, then runs
	 * WarrantyCardDetailTask, whose callback switches between the list and the no-card button.
	 * netWork is created on the first call and reused after that.
	 */
	public void getWarrantyCardDetails(final String qrcode,final String uid,final String token,final String des, final ViewGroup container){
			if(netWork==null){
				netWork=new UnNetWork();
			}
	        HashMap<String,Object> map=new HashMap<String, Object>();
	        map.put("uid", uid);
	        map.put("token", token);
	        map.put("versioncode", Constant.VERSIONCODE);
			// The body has the form {"request":"UFIXS","param":{uid,token,versioncode}}.
			HashMap<String,Object> client = new HashMap<String,Object>();
			client.put("request", "UFIXS");
			client.put("param", map);
			String json = JsonHelper.toJson(client);
			final WarrantyCardDetailTask detailTask = new WarrantyCardDetailTask("",WarrantyCardActivity.this, (ViewGroup)findViewById(com.mx.store62140.R.id.warranty_card), json);
			detailTask.execute(new TaskCallback(){

				@Override
				public void onFailed() {
				// On failure the list is hidden, the no-card button is shown and a toast appears.
				no_warranty_card.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
					Toast.makeText(WarrantyCardActivity.this, getResources().getString(com.mx.store4247.R.id.income), Toast.LENGTH_SHORT).show();
					netWork.setNetWorkParameter(null, com.mx.store62140.R.id.warranty_card, WARRANTY_CARD, 1);
				}

				@Override
				public void onSucceed() {
					// Takes the task's parsed list and code; any code other than 1000 or 1001
					// leaves both views as they were.
					WARRANTY_CARD = detailTask.WARRANTY_CARD;
					if (detailTask.code == 1001) {//没有保修卡信息
						no_warranty_card.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					} else  if (detailTask.code == 1000) {//有保修卡信息
						no_warranty_card.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// The first success creates the adapter over this list; later successes
						// only call notifyDataSetChanged on the existing adapter.
						if (adapter == null) {
							adapter = new MyAdapter(WarrantyCardActivity.this, WARRANTY_CARD,FROM);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
					// Runs on success and on failure alike, passing the current WARRANTY_CARD.
					netWork.setNetWorkParameter(null, com.mx.store62140.R.id.warranty_card, WARRANTY_CARD, 1);
				}
				
			});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.string.ssdk_neteasemicroblog://返回键
			ServiceDialog.ButtonClickZoomInAnimation(left_return_btn,0.75f);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.mx.store4247.R.layout.warranty_card);
		// The intent must carry extras with a String "from"; the equals check in initview needs it
		// to be non-null.
		FROM = (String) getIntent().getExtras().get("from");

		initview();
	}
	/**
	 * Binds one warranty card per row, each with a record panel that can be folded out.
	 */
	class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater =null;
		private String from;//来自哪个界面
		private ArrayList<LinkedHashTreeMap<String,Object>> list;
		public MyAdapter(Context context,ArrayList<LinkedHashTreeMap<String,Object>> list,String from){
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.from = from;
		}
		@Override
		public int getCount() {
			int count = 0;
			// With from "qrcode" the count is 1 whenever the list exists; otherwise it is the list
			// size, so 3 cards give 3 rows, and a null list gives 0.
			if (from.equals("qrcode")) {
				if (list != null) {
					count =1; 
				}
			} else {
				if (list != null) {
					count = list.size();
				}
			}
			
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Caches a row's child views in its tag, so a recycled row skips the findViewById calls.
		 */
		public final class ViewHolder{
	        public ImageView image_view;
	        public TextView product_name;
	        public TextView product_labeling;
	        public TextView starting_time;
	        public TextView warranty_time;
	        public TextView product_description;
	        public TextView warranty_record;
	        public LinearLayout warranty_record_lay;
	        public LinearLayout have_record;
	        public Button but_hidden;
	    }

		
        /**
         * Wires the expand and collapse buttons of one row to that row's records. It runs on every
         * bind, so the listeners always capture the records of the card now shown.
         */
        public void addRecords(final ArrayList<LinkedHashTreeMap<String,Object>> record,final TextView warranty_record,final LinearLayout warranty_record_lay,final LinearLayout have_record,final Button but_hidden){

            warranty_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//显示保修卡记录
                    warranty_record.setText(getResources().getString(com.mx.store4247.R.id.integral_details_title));
                    warranty_record.setBackgroundColor(Color.LTGRAY);
                    warranty_record.setTextColor(Color.WHITE);
                    warranty_record_lay.setVisibility(View.VISIBLE);
                    if (record!=null&&!record.equals("")) {//判断是否有保修卡记录
                        // Entries are built only while have_record is empty, so repeated taps do
                        // not add duplicates; getView empties it on each bind, so entries are
                        // rebuilt after the row is recycled. For 2 records, two record views with
                        // "addtime" and "info" are added.
                        if (have_record.getChildCount()<=0) {
                            //为选项卡添加子view
                            for (int i = 0; i < record.size(); i++) {
                                View toAddPage = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
                                TextView warranty_time = (TextView) toAddPage.findViewById(com.mx.store62140.R.id.record_warranty_time);
                                TextView warranty_describe = (TextView) toAddPage.findViewById(com.mx.store62140.R.id.record_warranty_describe);
                                warranty_time.setText(String.valueOf(record.get(i).get("addtime")));
                                warranty_describe.setText(String.valueOf(record.get(i).get("info")));
                                have_record.addView(toAddPage);
                            }
                        }
                    }else{
                        // With no records, a single view is added with its no_record_warranty text
                        // made visible.
                        if (have_record.getChildCount()<=0) {
                            View toAddPage = getLayoutInflater().inflate(com.mx.store4247.R.layout.warranty_card_record, null);
                            TextView no_record_warranty = (TextView) toAddPage.findViewById(com.mx.store62140.R.id.no_record_warranty);
                            no_record_warranty.setVisibility(View.VISIBLE);
                            no_record_warranty.setText(getResources().getString(com.mx.store4247.R.id.headlan_title));
                            have_record.addView(toAddPage);
                        }
                    }

                }
            });
            // Restores the same collapsed styling that getView applies on bind.
            but_hidden.setOnClickListener(new View.OnClickListener() {//隐藏保修卡信息
                @Override
                public void onClick(View v) {
                    warranty_record.setText(getResources().getString(com.mx.store4247.R.id.nointegral_text));
                    warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
                    warranty_record.setTextColor(0xff838281);
                    warranty_record_lay.setVisibility(View.GONE);
                }
            });
        }
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
	        // New rows are inflated and their holders stored in the tag; recycled rows reuse the
	        // holder.
	        if (convertView == null) {
	            holder=new ViewHolder();  
	            convertView = mInflater.inflate(com.mx.store4247.R.layout.warranty_card_children, null);
	            holder.image_view = (ImageView)convertView.findViewById(com.mx.store62140.R.id.image_view);
	            holder.product_name = (TextView)convertView.findViewById(com.mx.store62140.R.id.product_name);
	            holder.product_labeling = (TextView)convertView.findViewById(com.mx.store62140.R.id.product_labeling);
	            holder.starting_time = (TextView)convertView.findViewById(com.mx.store62140.R.id.starting_time);
	            holder.warranty_time = (TextView)convertView.findViewById(com.mx.store62140.R.id.warranty_time);
	            holder.product_description = (TextView)convertView.findViewById(com.mx.store62140.R.id.product_description);
	            holder.warranty_record = (TextView)convertView.findViewById(com.mx.store62140.R.id.warranty_record);
	            holder.warranty_record_lay = (LinearLayout)convertView.findViewById(com.mx.store62140.R.id.warranty_record_lay);
	            holder.have_record = (LinearLayout)convertView.findViewById(com.mx.store62140.R.id.have_record);
	            holder.but_hidden = (Button)convertView.findViewById(com.mx.store62140.R.id.but_hidden);
	            convertView.setTag(holder);
	        }else {
	            holder = (ViewHolder)convertView.getTag();
	        }
	        // Each bind resets the toggle to collapsed, so an expanded panel from a recycled row
	        // does not appear on another card.
	        holder.warranty_record.setText(getResources().getString(com.mx.store4247.R.id.nointegral_text));
            holder.warranty_record.setBackgroundResource(com.mx.store4247.R.drawable.my_list_selector_orange);
            holder.warranty_record.setTextColor(0xff838281);
            holder.warranty_record_lay.setVisibility(View.GONE );
	        // Each text is written only when its key is present; otherwise the TextView keeps the
	        // text it already had.
	        if (list.get(position).get("goods_name") !=null) {
	        	holder.product_name.setText(String.valueOf(list.get(position).get("goods_name")));
	        }
	        if (list.get(position).get("good_unique") !=null) {
	        	holder.product_labeling.setText(String.valueOf(list.get(position).get("good_unique")));
	        }
	        if (list.get(position).get("addtime") !=null) {
	        	holder.starting_time.setText(String.valueOf(list.get(position).get("addtime")));
	        }
	        if (list.get(position).get("warrant") !=null) {
	        	// "warrant" is parsed as a float and cut to an int, so "12.0" shows 12 and "6.9"
	        	// shows 6, followed by a tab and a resource string.
	        	int months = (int)Float.parseFloat(String.valueOf(list.get(position).get("warrant")));
	        	holder.warranty_time.setText(months+"\t"+getResources().getString(com.mx.store4247.R.id.detail_send_integral));
	        }
	        if (list.get(position).get("description") !=null) {
	        	holder.product_description.setText(String.valueOf(list.get(position).get("description")));
	        }

			// The image is cleared first. A "gid" of 0 shows the offline drawable; any other
			// value, or a missing gid, shows the online one.
			holder.image_view.setImageResource(0);
			if (list.get(position).get("gid") != null && Integer.valueOf(String.valueOf(list.get(position).get("gid"))) == 0) {//线下
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.offline);
			} else {
				holder.image_view.setImageResource(com.mx.store4247.R.drawable.online);
			}
	        //保修卡记录
	        ArrayList<LinkedHashTreeMap<String, Object>> card_records = null;
            // "m_log" is cast to a list of record maps; an empty list is turned into null, so
            // addRecords takes the no-record branch.
            if (list.get(position).get("m_log") != null && !list.get(position).get("m_log").equals("")) {
                LinkedHashTreeMap<String, Object> map = list.get(position);
                if (map != null && !map.equals("")) {
                    card_records = (ArrayList<LinkedHashTreeMap<String, Object>>) map.get("m_log");
                    if (card_records.size() <= 0) {
                        card_records = null;
                    }
                }
            }
            //添加保修卡记录
            holder.have_record.removeAllViews();
            // have_record is emptied just before this call, so records from the row's previous
            // card are dropped and rebuilt on the next expand.
            addRecords(card_records, holder.warranty_record, holder.warranty_record_lay,holder.have_record,holder.but_hidden);

			return convertView;
		}

	}

}
