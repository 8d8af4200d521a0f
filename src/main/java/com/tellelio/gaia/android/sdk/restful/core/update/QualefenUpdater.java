/*
 * Starts the automatic update check and opens the update screen. startUpdaterService first removes
 * temporary files left by the installer helpers, then starts the check service and logs the
 * current configuration.
 */
package com.tellelio.gaia.android.sdk.restful.core.update;

import android.content.Context;
import android.content.Intent;

import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;
import com.tellelio.gaia.android.sdk.restful.core.update.util.Configs;
import com.tellelio.gaia.android.sdk.restful.core.update.util.InstallUtils;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;

/**
 * 升级模块
 * @see InstallUtils
 */
public class QualefenUpdater {
	/**
	 * 启动自动更新服务，请在Application的onCreate中调用。
	 * @param context android的上下文Context
	 */
	public static void startUpdaterService(Context context){
		// Runs before the service starts, so the check begins without leftover temporary files
		// present.
		InstallUtils.removeTempFile(context);//移除临时文件
		CheckUpdateUtils.startCheckUpdateService(context);
		GaiaLogUtil.d(Configs.printConfig(context));
	}
	
	/**
	 * 打开检查更新的界面
	 * @param context android的上下文
	 */
	public static void checkUpdate(Context context) {
		// The intent comes ready-made from CheckUpdateUtils; this method only launches it.
		final Intent intent = CheckUpdateUtils.getUpdatePackageActivityIntent(context);
		context.startActivity(intent);
	}

}
