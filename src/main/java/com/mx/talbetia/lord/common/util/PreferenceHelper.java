/*
 * A lazy singleton around the "store" SharedPreferences. init must run first; getMyPreference
 * returns null until it has.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. BaseActivity hands it the application context.
 */
public class PreferenceHelper {
	private static PreferenceHelper myPreference;
	private final SharedPreferences setting;

	private PreferenceHelper(Context context) {
		setting = context.getSharedPreferences("store", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		if (myPreference == null) {
			// The application context keeps the singleton from holding on to an activity.
			myPreference = new PreferenceHelper(context.getApplicationContext());
		}
	}

	public static PreferenceHelper getMyPreference() {
		return myPreference;
	}

	public SharedPreferences getSetting() {
		return setting;
	}

	public SharedPreferences.Editor getEditor() {
		// Each call returns a new editor, and changes take effect only after commit or apply on
		// it.
		return setting.edit();
	}
}
