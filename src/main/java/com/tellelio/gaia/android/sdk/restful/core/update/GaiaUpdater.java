package com.tellelio.gaia.android.sdk.restful.core.update;

import android.content.Context;
import android.content.Intent;

import com.tellelio.gaia.android.sdk.restful.core.update.util.CheckUpdateUtils;

/**
 * 升级模块
 * 
 * 应用启动时，可在Application的onCreate方法中用如下代码启动更新Service。
 * 		public void onCreate() {
 *			super.onCreate();
 *			GaiaUpdater.startUpdaterService(this);
 *		}
 **/
public class GaiaUpdater {
	/**
	 * 启动自动更新服务
	 * @param context android的上下文Context
	 */
	public static void startUpdaterService(Context context){
		// Hands the work to QualefenUpdater, so both classes start the same service.
		QualefenUpdater.startUpdaterService(context);
	}
	
	/**
	 * 打开检查更新的界面
	 * @param context android的上下文
	 */
	public static void checkUpdate(Context context) {
		QualefenUpdater.checkUpdate(context);
	}
	
	/**
	 * 检测更新下载，和checkUpdate不同的是，这里弹窗是不耐烦的弹窗，提示用户：无论如何都要升级啊～
	 */
	public static void checkUpdateNotUnless(Context context) {
		// Same intent as checkUpdate plus the isNotUnlessUpdateDialog flag, which has to be added
		// before startActivity.
		final Intent intent = CheckUpdateUtils.getUpdatePackageActivityIntent(context);
		intent.putExtra("isNotUnlessUpdateDialog", true);
		context.startActivity(intent);
	}

}
