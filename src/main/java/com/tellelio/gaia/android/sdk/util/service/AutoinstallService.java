/*
 * Downloads and installs APKs requested by start intents, with one notification per request. Each
 * start command takes the next id from a static counter, stores the apk and url under that id in a
 * static map, posts a download notification with that id, and hands the work to InstallUtils with
 * a SubHandler bound to the id. The handler turns status messages into toasts and, for finish and
 * error codes, calls afterDownload. That method replaces the notification with an error text or
 * cancels it, removes the map entry, and stops the service once the map is empty.
 */
package com.tellelio.gaia.android.sdk.util.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.InstallUtils;
import com.tellelio.gaia.android.sdk.util.JavaBean4Proguard;

import java.util.HashMap;

public class AutoinstallService extends Service {

	/**
	 * Shared source of notification ids and map keys; it is incremented before use, so the first
	 * request gets id 1.
	 */
	private static int NotifyId = 0;
	class APKInfo extends JavaBean4Proguard {
		private String apkFile;
		private String apkUrl;

		public String getApkFile() {
			return apkFile;
		}

		public void setApkFile(String apkFile) {
			this.apkFile = apkFile;
		}

		public String getApkUrl() {
			return apkUrl;
		}

		public void setApkUrl(String apkUrl) {
			this.apkUrl = apkUrl;
		}

	}

	/**
	 * Pending downloads, keyed by their notification id.
	 */
	private static HashMap<Integer, APKInfo> DlTargetMap = new HashMap<Integer, APKInfo>();

	@Override
	public void onCreate() {
		super.onCreate();

		// initialize the Gaia SDK from the manifest meta-data if it is not set up yet
		if (GaiaFactory.getGaia().getEnvironment() == null) {
			// Any failure here, such as an absent meta-data bundle, is swallowed and the SDK stays
			// uninitialised.
			try {
				ApplicationInfo appliInfo = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				int envId = appliInfo.metaData.getInt("environment");
				int appId = appliInfo.metaData.getInt("application_id");
				int appFullname = appliInfo.metaData
						.getInt("application_fullname");
				int appSiteId = appliInfo.metaData.getInt("application_siteid");

				// Bundle.getInt returns 0 for an absent key, so a site id of 0 is passed on as
				// null.
				GaiaFactory.getGaia().initAll(getApplicationContext(),
						envId,
						appId,
						appFullname, (appSiteId == 0 ? null : appSiteId));
			} catch (Exception e) {

			}
		}
		GaiaLogUtil.i("AutoinstallService " + GaiaFactory.getGaia().getApplicationId()
				+ " onCreate()");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GaiaLogUtil.i("AutoinstallService " + GaiaFactory.getGaia().getApplicationId()
				+ " onStartCommand");
		if (intent == null) {
			// a restart by the system after its process was killed: no download to run
			stopSelf(startId);
			return START_STICKY;
		}
		// Each request gets a fresh id used for its notification, its map entry and its
		// SubHandler.
		NotifyId++;
		String apk = intent.getStringExtra("apk");
		String url = intent.getStringExtra("url");
		GaiaLogUtil.i("AutoinstallService " + GaiaFactory.getGaia().getApplicationId()
				+ " onStartCommand apk = " + apk + " notifyId = " + NotifyId
				+ " url =" + url);

		APKInfo target = new APKInfo();
		target.setApkFile(apk);
		target.setApkUrl(url);
		DlTargetMap.put(NotifyId, target);

		Gaia gaia = GaiaFactory.getGaia();

		// Construct a notification (start)
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, getString(gaia.getResourceId("download_apk_notify_message", "string")),
				System.currentTimeMillis());
		notification.setLatestEventInfo(
				getApplicationContext(), gaia.getApplicationFullName() + " : " + getString(gaia.getResourceId("download_apk_notify_title", "string")) + NotifyId,
				getString(gaia.getResourceId("download_apk_notify_body", "string")),
				PendingIntent.getActivity(this, 0, new Intent(), 0));
		// Posting under NotifyId lets afterDownload later replace or cancel this same
		// notification.
		mNotificationManager.notify(NotifyId, notification);

		// Construct a notification (end)
		InstallUtils.installApk(getApplicationContext(),
				new SubHandler(NotifyId), url, apk);

		// START_STICKY lets the system recreate the service after its process is killed, and that
		// restart brings a null intent, which is handled above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		GaiaLogUtil.i("AutoinstallService " + GaiaFactory.getGaia().getApplicationId()
				+ " Destroy");
		super.onDestroy();
	}

	/**
	 * Holds the id of one request so status messages from its download update the matching
	 * notification and map entry, even while other downloads run.
	 */
	class SubHandler extends Handler {
		private int nId;

		public SubHandler(int id) {
			nId = id;
		}

		@Override
		public void handleMessage(Message msg) {
			Gaia gaia = GaiaFactory.getGaia();

			// Unknown message codes fall through and are ignored; START_DL only shows a toast and
			// leaves the request pending.
			switch (msg.what) {
			case InstallUtils.START_DL: // download started
				Toast.makeText(AutoinstallService.this.getApplicationContext(), getString(gaia.getResourceId("download_apk_start", "string")),
						Toast.LENGTH_SHORT).show();
				break;
			case InstallUtils.DL_TARGET_ERROR: // connection error
				Toast.makeText(AutoinstallService.this.getApplicationContext(),
						getString(gaia.getResourceId("download_apk_error_for_connection", "string")), Toast.LENGTH_SHORT)
						.show();

				afterDownload(nId, true, getString(gaia.getResourceId("download_apk_error_for_connection", "string")));

				break;
			case InstallUtils.NO_SDCARD: // sdcard error
				Toast.makeText(AutoinstallService.this.getApplicationContext(),
						getString(gaia.getResourceId("download_apk_error_for_sdcard", "string")), Toast.LENGTH_SHORT).show();

				afterDownload(nId, true, getString(gaia.getResourceId("download_apk_error_for_sdcard", "string")));

				break;
			case InstallUtils.DL_FINISH: // finished
				// The empty message is never shown, because success cancels the notification.
				afterDownload(nId, false, "");
				break;
			case InstallUtils.DLING_ERROR: // other error
				Toast.makeText(AutoinstallService.this.getApplicationContext(),
						getString(gaia.getResourceId("download_apk_error_for_other", "string")), Toast.LENGTH_SHORT).show();

				afterDownload(nId, true, getString(gaia.getResourceId("download_apk_error_for_other", "string")));

				break;
			}
		}

	}

	@SuppressWarnings("deprecation")
	private void afterDownload(int nId, boolean isError, String message) {
		// On error the notification under the same id is replaced by one carrying the message and
		// FLAG_AUTO_CANCEL, so it stays until the user taps it.
		if (isError) {
			Gaia gaia = GaiaFactory.getGaia();
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			Notification notification = new Notification(
					android.R.drawable.stat_sys_download, getString(gaia.getResourceId("download_apk_notify_message", "string")),
					System.currentTimeMillis());
			notification
					.setLatestEventInfo(getApplicationContext(), gaia.getApplicationFullName()
							+ " : "
							+ getString(gaia.getResourceId("download_apk_notify_title", "string")) + nId, message, PendingIntent
							.getActivity(this, 0, new Intent(), 0));
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			mNotificationManager.notify(nId, notification);
		} else {
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mNotificationManager.cancel(nId);
		}

		DlTargetMap.remove(nId);

		// The map is static, so the service stops only once every request recorded in it has been
		// removed.
		if (DlTargetMap.isEmpty()) {
			stopSelf();
		}
	}

}
