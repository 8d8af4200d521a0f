/*
 * Runs the update check off the UI thread and reduces it to one of three result codes, which
 * AsyncTaskBase passes to the listener's onPostExecute. The connectivity check and a
 * NotOnlineException from needUpdate both map to NETWORKERROR, so the listener never receives an
 * exception.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.task;

import android.content.Context;

import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.NotOnlineException;
import com.ixvovan.game.util.SystemUtils;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

/**
 * アップデートの確認を行うタスクです。
 */
public class CheckUpdateTask extends AsyncTaskBase {

	/** 結果コード : アップデートが必要 */
	public static final int NEEDUPDATE = 257;
	/** 結果コード : アップデートが不要 */
	public static final int UNLESSUPDATE = 258;
	/** 結果コード : ネットワークエラー */
	public static final int NETWORKERROR = 259;
		
	/**
	 * アプリケーションのコンテキストを指定して、タスクを生成します。
	 * 
	 * @param context
	 */
	public CheckUpdateTask(Context context, AsyncTaskListener listener) {
		super(listener);
		this.context = context;
	}
	
	/* アプリケーションのコンテキスト */
	private Context context;
	
	/* オーバーライド */
	@Override
	protected Integer doInBackground(Void... params) {
		GaiaLogUtil.d("doInBackground");
		
		// ネットワークの接続チェック
		if (!SystemUtils.isOnline(context)) {
			// Checking here lets an offline device report NETWORKERROR; for other-market builds
			// needUpdate would otherwise just return false when offline.
			return NETWORKERROR;
		}
		
		try {
			if (CheckUpdateUtils.needUpdate(context)) {
				// 更新チェック
				return NEEDUPDATE;
			} else {
				return UNLESSUPDATE;
			}
		} catch (NotOnlineException e) {
			return NETWORKERROR;
		}
	}

}
