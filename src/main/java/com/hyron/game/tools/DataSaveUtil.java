package com.hyron.game.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's values kept on the device (SharedPreferences).
 */
public class DataSaveUtil {

	private static final String PREFERENCES = "DataSaveUtil";

	public static void setSharePersistent(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/** @return the stored value, or null when there is none or no context */
	public static String getSharePersistent(Context context, String key) {
		if (context == null) {
			return null;
		}
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
	}
}
