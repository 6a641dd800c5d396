/*
 * Tops up a balance in two steps. onClick checks the amount and the pay choice and sends a
 * RECHARGE request, and its success callback hands the returned order to the Pay helper (Alipay)
 * or the WXPay helper. Both helpers get payHandler, which turns their outcome into the paid or
 * unpaid text in recharge_result. onCreate decides which pay buttons show from the "pay_type"
 * extra.
 */
package com.mx.talbetia.lord.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.talbetia.sdk.alipay.Pay;
import com.mx.talbetia.sdk.alipay.PayResult;
import com.mx.talbetia.sdk.wxapi.WXPay;
import com.mx.store62140.R;

import java.util.HashMap;

/**
 * Tops up the user's balance: an amount and one of the online pay types that "pay_type" offers
 * (2 Alipay, 3 WeChat). RECHARGE makes the recharge order, which is then paid; the balance grows
 * only when the payment went through.
 */
public class GotoRechargeActivity extends BaseActivity implements View.OnClickListener {
	private EditText recharge_amount;
	private RadioButton recharge_alipay;
	private RadioButton recharge_wechat;
	private TextView recharge_result;

	@SuppressLint("HandlerLeak")
	private final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Two message shapes are read. With no obj, an arg1 of 1 means paid. With a string
			// obj, the string is parsed as a PayResult and only a status of "9000" counts as paid.
			// For example, obj null with arg1 0 shows the unpaid text.
			boolean paid = msg.obj == null ? msg.arg1 == 1 : "9000".equals(new PayResult((String) msg.obj).getResultStatus());
			recharge_result.setText(paid ? R.id.lay_2 : R.string.recharge_unpaid);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_layout);
		findViewById(R.id.recharge_title_bar).setBackgroundColor(HomeActivity.TITLE_COLOR);
		recharge_amount = (EditText) findViewById(R.id.recharge_amount);
		recharge_alipay = (RadioButton) findViewById(R.id.recharge_alipay);
		recharge_wechat = (RadioButton) findViewById(R.id.recharge_wechat);
		recharge_result = (TextView) findViewById(R.id.recharge_result);
		String pay_type = getIntent().getStringExtra("pay_type");
		// A missing extra becomes "", so the contains checks below hide both buttons.
		pay_type = pay_type == null ? "" : pay_type;
		recharge_alipay.setVisibility(pay_type.contains("2") ? View.VISIBLE : View.GONE);
		recharge_wechat.setVisibility(pay_type.contains("3") ? View.VISIBLE : View.GONE);
		recharge_alipay.setChecked(pay_type.contains("2"));
		// When both types are offered, Alipay starts checked and WeChat does not, so at most one
		// button is checked at the start.
		recharge_wechat.setChecked(!pay_type.contains("2") && pay_type.contains("3"));
		findViewById(R.id.recharge_back).setOnClickListener(this);
		findViewById(R.id.recharge_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.recharge_back) {
			finish();
			return;
		}
		String amount = recharge_amount.getText().toString().trim();
		// The amount is only checked for being non-empty and is sent as typed after trimming, so "
		// 50 " goes as "50". With both buttons hidden nothing can be checked, so the toast shows
		// and nothing is sent.
		if (amount.length() == 0 || (!recharge_alipay.isChecked() && !recharge_wechat.isChecked())) {
			Toast.makeText(this, getString(R.string.recharge_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// If Alipay is not checked, WeChat must be the checked one, given the check above.
		final String paytype = recharge_alipay.isChecked() ? "2" : "3";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", Constant.UID);
		param.put("token", Database.USER_MAP.get("token"));
		param.put("amount", amount);
		param.put("paytype", paytype);
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "RECHARGE");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.recharge_lay), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN27);
		task.execute(new TaskCallback() {
			@Override
			public void onSucceed() {
				// Any code other than 1000 takes the same path and toast as a failed request.
				if (task.code != 1000) {
					onFailed();
					return;
				}
				// The order's "id" goes only to WXPay, while "order_code" goes to both. The Alipay
				// path takes its amount from the reply's "sum", not from the typed text.
				String id = task.PUBLIC_MAP.get("id").toString();
				String ordercode = task.PUBLIC_MAP.get("order_code").toString();
				if (paytype.equals("2")) {
					String subject = getString(R.string.recharge_title);
					new Pay(GotoRechargeActivity.this, payHandler, ordercode, subject, subject,
							task.PUBLIC_MAP.get("sum").toString(), "", "ALIPAY", HttpURL.HTTP_LOGIN27, "").toPay();
				} else {
					new WXPay(GotoRechargeActivity.this, id, ordercode, payHandler, "PAYWX", HttpURL.HTTP_LOGIN27).toPay();
				}
			}

			@Override
			public void onFailed() {
				Toast.makeText(GotoRechargeActivity.this, getString(R.id.goods_content_2), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
