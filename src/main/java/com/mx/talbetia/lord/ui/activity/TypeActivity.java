/*
 * Shows a two-pane category browser for one top-level category: onCreate reads the "position"
 * extra, and initview takes that entry's "children" from Database.TYPE_LIST as the left
 * (second-level) list. The right list shows the third-level children of whichever left row was
 * picked last, starting with the first row. Both listeners read the shared fields two and three. A
 * left row with no children, or any right row, opens CommonGoodsListActivity with that item's name
 * and id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.R;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.adapter.TypeAdapter;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.ui.view.ServiceDialog;

import java.util.ArrayList;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout left_return_btn;//返回键
    private TextView the_title;
    private TextView title_name;
    private View top;
    private TypeAdapter adapter1;
    private TypeAdapter adapter2;
    private ListView left_listView;
    private ListView right_listView;
    private ArrayList<LinkedHashTreeMap<String, Object>> two;
    private ArrayList<LinkedHashTreeMap<String, Object>> three;
    /**
     * Index into Database.TYPE_LIST taken from the "position" intent extra, 0 when absent; it must
     * be set before initview runs.
     */
    private int position;

    private void initview() {
        top = findViewById(R.string.ssdk_twitter);
        top.setBackgroundColor(HomeActivity.TITLE_COLOR);
        left_return_btn = (RelativeLayout) findViewById(R.string.ssdk_neteasemicroblog);
        left_return_btn.setVisibility(View.VISIBLE);
        the_title = (TextView) findViewById(com.mx.store62140.R.id.the_title);
        the_title.setVisibility(View.GONE);
        title_name = (TextView) findViewById(com.mx.store62140.R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        title_name.setText(getResources().getString(com.mx.store4247.R.id.buy));
        left_return_btn.setOnClickListener(this);
        left_listView = (ListView) findViewById(com.mx.store62140.R.id.left_listview);
        right_listView = (ListView) findViewById(com.mx.store62140.R.id.right_listview);

        // Backing list for the right pane; it is always refilled in place, never reassigned, so
        // the object first passed to adapter2 stays the one the listeners change.
        three = new ArrayList<LinkedHashTreeMap<String, Object>>();
//初始化第二行
        two = Database.TYPE_LIST.get(position).get("children");
        adapter1 = new TypeAdapter(two, 1);
        left_listView.setAdapter(adapter1);
        //初始化第三行的数据
        if(two!=null&&two.size()!=0&&two.get(0).get("children")!=null&&((ArrayList) two.get(0).get("children")).size()!=0){
            for (int i = 0; i < ((ArrayList) two.get(0).get("children")).size(); i++) {
                ((ArrayList) three).add(i, ((ArrayList) two.get(0).get("children")).get(i));
            }
            if (adapter2 == null) {
                adapter2 = new TypeAdapter(three, 2);
                right_listView.setAdapter(adapter2);
            } else {
                adapter2.notifyDataSetChanged();
            }
        }

        //设置第一个listview的监听
        left_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Inside this listener, position is the clicked row and hides the activity's position
            // field.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //给第一个listview设置颜色标识的
                adapter1.setbiaoshi(position);
                adapter1.notifyDataSetChanged();
                //初始化第三行的数据
                ArrayList<LinkedHashTreeMap<String, Object>> children = (ArrayList<LinkedHashTreeMap<String, Object>>) two.get(position).get("children");
                // An item without a children list has no third level, as one with an empty list.
                if (children == null) {
                    children = new ArrayList<LinkedHashTreeMap<String, Object>>();
                }
                // Clears three in place, so the old third-level rows are dropped before the new
                // ones are copied in.
                three.removeAll(three);
                for (int i = 0; i < children.size(); i++) {
                    three.add(i, children.get(i));
                }
                // adapter2 can still be null here when the first item had no children at start, so
                // the right adapter is created on the first click.
                if (adapter2 == null) {
                    adapter2 = new TypeAdapter(three, 2);
                    right_listView.setAdapter(adapter2);
                } else {
                    adapter2.notifyDataSetChanged();
                }
                // A leaf item opens the goods list directly; "name" and "id" must be present,
                // since toString is called on both.
                if (children.size() == 0) {
                    Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                    intent.putExtra("name", two.get(position).get("name").toString());
                    intent.putExtra("from", 0);
                    intent.putExtra("cid", two.get(position).get("id").toString());
                    startActivity(intent);
                }
            }
        });

        right_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                //跳转到三级目录
                Intent intent = new Intent(TypeActivity.this, CommonGoodsListActivity.class);
                // Opens the goods list for the tapped third-level item, using its "name" and "id"
                // the same way as a leaf on the left.
                intent.putExtra("name", three.get(position).get("name").toString());
                intent.putExtra("from", 0);
                intent.putExtra("cid", three.get(position).get("id").toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.string.ssdk_neteasemicroblog:
                ServiceDialog.ButtonClickZoomInAnimation(left_return_btn, 0.75f);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mx.store4247.R.layout.type_layout);
        // Read before initview, which uses it to pick the category.
        position = getIntent().getIntExtra("position", 0);
        initview();
    }
}
