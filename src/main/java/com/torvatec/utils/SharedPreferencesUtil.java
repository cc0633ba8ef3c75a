package com.torvatec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static preferences; BaseActivity hands it the application context with init before use.
 */
public class SharedPreferencesUtil {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Stores a String or an Integer.
	 */
	public static void putValue(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.apply();
	}

	/**
	 * Reads the value of the same type as defValue.
	 */
	public static Object getValue(String key, Object defValue) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		}
		return sp.getString(key, (String) defValue);
	}
}
