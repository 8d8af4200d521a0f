/*
 * Supplies the fixed settings of the update check: the check interval and suspension period, the
 * server URLs for rejects, latest version codes and APKs, the HTTP timeouts, and the app's label,
 * icon and notification id. Only isFromOtherMarket reads the manifest, through getMetaData, and
 * printConfig gathers the values into one log line.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tellelio.gaia.android.sdk.base.GaiaFactory;

/**
 * アップデートの設定です。
 * <p>
 * dl_market だけはマニフェストの&lt;meta-data&gt;から読みます。
 */
public class Configs {

	private static final String SERVER = "http://localhost:47180/update/";

	/** アップデート確認の間隔(ミリ秒) */
	public static long getAlermInterval(Context context) {
		// 3600000 ms is one hour.
		return 3600000;
	}

	/** アップデート確認の停止期間(ミリ秒) */
	public static long getCheckSuspendDuration(Context context) {
		// 86400000 ms is 24 hours.
		return 86400000;
	}

	/** マーケット(dl_market "android")以外からダウンロードされたかどうか */
	public static boolean isFromOtherMarket(Context context) {
		// A missing dl_market key gives null, which is not "android", so the app then counts as
		// coming from another market.
		return !"android".equals(getMetaData(context).getString("dl_market"));
	}

	/** リジェクトされた事を表すファイル(パッケージ名.txt)の置き場所 */
	public static String getMarketRejectsBaseUrl(Context context) {
		return SERVER + "rejects/";
	}

	/** 最新のバージョンコードのファイル(パッケージ名.txt)の置き場所 */
	public static String getLatestVersionCodeBaseUrl(Context context) {
		return SERVER + "latest/";
	}

	/** 最新のAPK(パッケージ名.apk)の置き場所 */
	public static String getApkBaseUrl(Context context) {
		// Callers append the file name; InstallUtils adds the package name plus .apk to this base,
		// which is why it ends in a slash.
		return SERVER + "apk/";
	}

	public static int getConnectionTimeout(Context context) {
		return 2000;
	}

	public static int getSoTimeout(Context context) {
		return 10000;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/** 通知のID(PullInfoServiceの0、AutoinstallServiceの1～とは別) */
	public static int getNotificationId(Context context) {
		return 0x7570;
	}

	public static String getUserAgent(Context context) {
		return GaiaFactory.getGaia().getUserAgent();
	}

	public static String printConfig(Context context) {
		return String.format("update configs : interval [%d]ms, suspend [%d]ms, other market [%s], rejects [%s], latest [%s], apk [%s], timeout [%d/%d]ms, notification [%d]",
				getAlermInterval(context), getCheckSuspendDuration(context), isFromOtherMarket(context),
				getMarketRejectsBaseUrl(context), getLatestVersionCodeBaseUrl(context), getApkBaseUrl(context),
				getConnectionTimeout(context), getSoTimeout(context), getNotificationId(context));
	}

	private static Bundle getMetaData(Context context) {
		try {
			// metaData is null when the manifest declares no meta-data, so both that case and a
			// failed lookup give an empty Bundle rather than null.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

}
