/*
 * Runs one update check each time the service is started, normally by the alarm from
 * CheckUpdateUtils. It books the next alarm first, so the cycle continues even when the check is
 * skipped or fails. Unless checks are suspended, it then shows the update notification if a newer
 * version exists. Otherwise it deletes any pending downloaded file and clears that notification.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.InstallUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.NotOnlineException;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

/**
 * アップデートの確認を行うサービスです。
 */
public class CheckUpdateService  extends IntentService {

	/**
	 * サービス名を指定して、インスタンスを作成します。
	 */
	public CheckUpdateService() {
		super("CheckUpdateService");
	}
	
	/* オーバーライド */
	@Override
	protected void onHandleIntent(Intent intent) {
		GaiaLogUtil.d("onHandleIntent");
		
		Context context = getApplicationContext();
		
		// サービスを次のアラームで起動させるようにセット
		CheckUpdateUtils.scheduleNextCheckUpdate(context);
		
		// アップデートの確認自体をスキップできるモード
		if (CheckUpdateUtils.isCheckUpdateSuspended(context)) {
			GaiaLogUtil.d("suspended check update");
		} else {
			// 最新のバージョンがリリースされていて、それが自分よりも新しい場合
			try {
				// needUpdate may go to the network and throws NotOnlineException when the version
				// file cannot be fetched or read; the notification is then left unchanged.
				if (CheckUpdateUtils.needUpdate(context)) {
					GaiaLogUtil.d("need update");
					// 通知バーに最新のバージョンがほしいことを伝えるメッセージを表示
					CheckUpdateUtils.showUpdateNotification(context);
				} else{
					// 最新のバージョンを自分が使っている場合
					GaiaLogUtil.d("unless update");
					// ようやく最新バージョンがリリースされた(ダウンロードは終わったがインストールが行われていない状態を解消)
					InstallUtils.removeTempFile(context);
					// 通知バーから最新バージョンがほしいことを伝えるメッセージを削除
					CheckUpdateUtils.dismissUpdateNotification(context);
				}
			} catch (NotOnlineException e) {
				GaiaLogUtil.d("not online");
			}
		}
		
		stopSelf();
	}
	
}
