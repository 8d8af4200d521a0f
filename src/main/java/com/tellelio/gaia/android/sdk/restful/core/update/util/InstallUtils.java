/*
 * Downloads the latest APK into one fixed temporary file and hands it to the package installer.
 * downloadApk checks connectivity, fetches the APK base URL plus package name plus .apk, and
 * deletes the file if the download was incomplete; installApk opens that same file and
 * removeTempFile clears it. All three find the file through getTempFile.
 */
package com.tellelio.gaia.android.sdk.restful.core.update.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.ixvovan.game.util.SystemUtils;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

import java.io.File;

/**
 * 最新のAPK(一時ファイル)のダウンロードとインストールを行います。
 */
public class InstallUtils {

	/**
	 * ダウンロードしたがインストールされていないAPKを削除します。
	 */
	public static void removeTempFile(Context context) {
		File file = getTempFile(context);
		if (file.exists()) {
			GaiaLogUtil.d("remove temp file : " + file);
			file.delete();
		}
	}

	/**
	 * {@link Configs#getApkBaseUrl(Context)}上のパッケージ名.apkを一時ファイルにダウンロードします。
	 *
	 * @return APK全体を保存できた場合、true
	 * @throws NotOnlineException オフラインの場合
	 */
	public static boolean downloadApk(Context context) throws NotOnlineException {
		if (!SystemUtils.isOnline(context)) {
			// Thrown before any file is created or touched.
			throw new NotOnlineException();
		}
		File file = getTempFile(context);
		// Creates the download directory when absent so the download has somewhere to write.
		file.getParentFile().mkdirs();
		String url = Configs.getApkBaseUrl(context) + context.getPackageName() + ".apk";
		boolean complete = com.tellelio.gaia.android.sdk.util.InstallUtils.downloadApk(null, url, file.getParent(), file.getName());
		if (!complete) {
			removeTempFile(context);
		}
		return complete;
	}

	/**
	 * ダウンロードしたAPKをパッケージインストーラに渡します。
	 */
	public static void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
		intent.setDataAndType(Uri.fromFile(getTempFile(context)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private static File getTempFile(Context context) {
		return new File(Environment.getExternalStorageDirectory(), "download" + File.separator + context.getPackageName() + ".apk");
	}

}
