/*
 * Downloads the update APK off the UI thread through InstallUtils.downloadApk and reports
 * COMPLETED or INCOMPLETE to the listener via AsyncTaskBase. A false return and a
 * NotOnlineException both give INCOMPLETE, so the listener cannot tell a network failure from
 * other failures. The three lifecycle overrides only delegate to AsyncTaskBase.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.task;

import android.content.Context;

import com.tellelio.gaia.android.sdk.restful.core.update.util.InstallUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.NotOnlineException;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

/**
 * ダウンロードを行うタスクです。
 */
public class DownloadTask extends AsyncTaskBase {
	
	/** 結果コード : ダウンロード完了 */
	public static final int COMPLETED = 1;
	/** 結果コード : ダウンロード未完了 */
	public static final int INCOMPLETE = 2;
	
	/**
	 * アプリケーションのコンテキストを指定して、ダウンロードを行うタスクを生成します。
	 * 
	 * @param context 
	 */
	public DownloadTask(Context context, AsyncTaskListener listener) {
		super(listener);
		this.context = context;
	}
	
	/* アプリケーションのコンテキスト */
	private Context context;
	
	/* オーバーライド */
	@Override
	protected Integer doInBackground(Void... params) {
		GaiaLogUtil.d("doInBackground");

		// APKのダウンロード(ネットワークエラーは未完了扱い)
		try {
			if (InstallUtils.downloadApk(context)) {
				return COMPLETED;
			} else {
				return INCOMPLETE;
			}
		} catch (NotOnlineException e) {
			// No separate network code exists for this task; being offline is reported as an
			// unfinished download.
			return INCOMPLETE;
		}
	}
	
	/* オーバーライド */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/* オーバーライド */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}
	
}
