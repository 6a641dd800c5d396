/*
 * Logs a user in. onClick checks that both fields are filled and sends a LOGIN request. On code
 * 1000 it stores the returned user map and its uid in the statics other screens read, saves the
 * phone in preferences and closes. Any other code keeps the screen open and shows a refusal toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.mx.talbetia.lord.interfaces.TaskCallback;
import com.mx.talbetia.lord.net.http.HttpURL;
import com.mx.talbetia.lord.network.task.PublicGetTask;
import com.mx.store62140.R;

import java.util.HashMap;

/**
 * Logs in with phone and password; a good login sets Database.USER_MAP and Constant.UID, keeps
 * the phone as "phone_account" and closes.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText login_phone;
	private EditText login_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String phone = login_phone.getText().toString().trim();
		// Unlike the phone, the password is not trimmed, so leading or trailing spaces are sent as
		// part of it.
		String password = login_password.getText().toString();
		if (phone.length() == 0 || password.length() == 0) {
			Toast.makeText(this, getString(R.string.login_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("phone", phone);
		param.put("password", password);
		param.put("versioncode", Constant.VERSIONCODE);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "LOGIN");
		request.put("param", param);
		final PublicGetTask task = new PublicGetTask(getString(com.mx.store4247.R.id.layout), this,
				(ViewGroup) findViewById(R.id.login_lay), JsonHelper.toJson(request), HttpURL.HTTP_LOGIN);
		task.execute(new TaskCallback() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onSucceed() {
				if (task.code == 1000) {
					// Other screens read login state from these statics: HomeActivity treats a
					// null USER_MAP as logged out, and later requests send Constant.UID and
					// USER_MAP's "token". UID is read from USER_MAP, so this assignment has to
					// come first.
					Database.USER_MAP = (LinkedHashTreeMap) task.PUBLIC_MAP;
					Constant.UID = Database.USER_MAP.get("uid");
					// commit writes the phone synchronously, before finish closes the screen.
					PreferenceHelper.getMyPreference().getEditor().putString("phone_account", phone).commit();
					finish();
				} else {
					Toast.makeText(LoginActivity.this, getString(R.string.login_refused), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed() {
				// A failed request shows a different toast from a refused login, and both keep the
				// screen open.
				Toast.makeText(LoginActivity.this, getString(com.mx.store4247.R.id.content), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
