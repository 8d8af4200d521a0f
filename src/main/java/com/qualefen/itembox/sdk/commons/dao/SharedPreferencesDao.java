/*
 * Keeps string and boolean values in one app-private preferences file named by FILE_NAME, opened
 * through the given Context on every call. Setters return a success flag, getters return a
 * default, and each method swallows any exception.
 */
package com.qualefen.itembox.sdk.commons.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesDao {

	private static final String FILE_NAME = "ItemboxPreferenceFile";

	/**
	 * Returns true only when commit ran without throwing; commit writes synchronously, unlike
	 * apply.
	 */
	public boolean setStringData(Context context, String name, String val) {

		boolean result = false;

		try {
			SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(name, val);
			editor.commit();
			result = true;
		} catch (Exception e) {
		}



		return result;
	}

	public String getStringData(Context context, String name) {

		// A missing key, a stored "" and a failure all give "".
		String result = "";


		try {

			SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			result = pref.getString(name, "");
		} catch (Exception e) {

		}


		return result;
	}

	public boolean setBoolData(Context context, String name, boolean val) {

		boolean result = false;

		try {
			SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(name, val);
			editor.commit();
			result = true;
		} catch (Exception e) {
		}

		return result;

	}

	public boolean getBoolData(Context context, String name) {

		// False stands for a missing key, a stored false or a failure alike.
		boolean result = false;


		try {

			SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			result = pref.getBoolean(name, false);
		} catch (Exception e) {

		}


		return result;

	}

}
