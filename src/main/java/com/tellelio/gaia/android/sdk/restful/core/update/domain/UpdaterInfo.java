package com.tellelio.gaia.android.sdk.restful.core.update.domain;

/**
 * アップデート確認の状態です。
 */
public class UpdaterInfo {

	/** アップデートの確認が停止中かどうか */
	public boolean checkSuspended;

	/** アップデートの確認を停止した時間(Unix時間、ミリ秒) */
	public long checkSuspendedAt;

}
