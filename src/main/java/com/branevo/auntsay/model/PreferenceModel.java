/*
 * Typed access to the app's private SharedPreferences file. Reads and writes pick the getter or
 * putter by the TypesEnum given, and writes are committed before the call returns.
 */
package com.branevo.auntsay.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.branevo.auntsay.enums.TypesEnum;

/**
 * 本地配置：按类型读写 SharedPreferences
 */
public class PreferenceModel {
	private static final String NAME = "auntsay";
	private final SharedPreferences sp;

	/**
	 * Uses the application context so the instance never holds on to an Activity.
	 */
	private PreferenceModel(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new wrapper on every call, but all of them open the same named preferences file, so
	 * they see the same data.
	 */
	public static PreferenceModel instance(Context context) {
		return new PreferenceModel(context);
	}

	/**
	 * defaultValue must match type: a wrong class throws ClassCastException, and a null default
	 * for a numeric or boolean type throws NullPointerException on unboxing.
	 */
	public Object getSystemProperties(String key, Object defaultValue, TypesEnum type) {
		switch (type) {
			case BOOLEAN:
				return sp.getBoolean(key, (Boolean) defaultValue);
			case INTEGER:
				return sp.getInt(key, (Integer) defaultValue);
			case LONG:
				return sp.getLong(key, (Long) defaultValue);
			case FLOAT:
				return sp.getFloat(key, (Float) defaultValue);
			// Any type not listed, including STRING, falls through to a string read.
			default:
				return sp.getString(key, (String) defaultValue);
		}
	}

	public void saveSystemProperties(String key, Object value, TypesEnum type) {
		SharedPreferences.Editor editor = sp.edit();
		switch (type) {
			case BOOLEAN:
				editor.putBoolean(key, (Boolean) value);
				break;
			case INTEGER:
				editor.putInt(key, (Integer) value);
				break;
			case LONG:
				editor.putLong(key, (Long) value);
				break;
			case FLOAT:
				editor.putFloat(key, (Float) value);
				break;
			default:
				editor.putString(key, (String) value);
		}
		// commit writes synchronously on the calling thread, so a later read sees the new value at
		// once.
		editor.commit();
	}

	public void removeSystemProperties(String key) {
		// Removing a missing key is harmless.
		sp.edit().remove(key).commit();
	}
}
