/*
 * Keeps the update-check suspension flag and the time it was set in a private SharedPreferences
 * file named UpdaterInfo. get builds a fresh UpdaterInfo from the stored keys, update writes both
 * keys together, and updateCheckSuspended rewrites only the flag.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellelio.gaia.android.sdk.restful.core.update.domain.UpdaterInfo;

/**
 * {@link UpdaterInfo}をアプリケーションのプリファレンスに保存します(サービスのプロセスからも読めます)。
 */
public class UpdaterInfoDao {

	private static final String PREF_NAME = "UpdaterInfo";
	private static final String CHECK_SUSPENDED = "checkSuspended";
	private static final String CHECK_SUSPENDED_AT = "checkSuspendedAt";

	private final SharedPreferences pref;

	public UpdaterInfoDao(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存されている状態を返却します(未保存であれば停止していない状態)。
	 */
	public UpdaterInfo get() {
		UpdaterInfo dto = new UpdaterInfo();
		// With nothing stored this yields false and 0, which means the check is not suspended.
		dto.checkSuspended = pref.getBoolean(CHECK_SUSPENDED, false);
		dto.checkSuspendedAt = pref.getLong(CHECK_SUSPENDED_AT, 0L);
		return dto;
	}

	public void update(UpdaterInfo dto) {
		pref.edit().putBoolean(CHECK_SUSPENDED, dto.checkSuspended)
			.putLong(CHECK_SUSPENDED_AT, dto.checkSuspendedAt).commit();
	}

	public void updateCheckSuspended(boolean checkSuspended) {
		// checkSuspendedAt keeps its stored value; commit writes to disk before returning.
		pref.edit().putBoolean(CHECK_SUSPENDED, checkSuspended).commit();
	}

}
