/*
 * Fetches a JSON record from the url in each start intent and posts a notification when the
 * record's id, read as a yyyyMMddHHmmss timestamp, is later than the id last stored in private
 * shared preferences. A positive intervalTime makes each start set an alarm that restarts the
 * service with the same extras, so polling repeats. The fetch runs on a new thread, and
 * pullInformation stops the service when it is done.
 */
package com.tellelio.gaia.android.sdk.util.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tellelio.gaia.android.sdk.base.Gaia;
import com.tellelio.gaia.android.sdk.base.GaiaFactory;
import com.tellelio.gaia.android.sdk.util.GaiaLogUtil;
import com.tellelio.gaia.android.sdk.util.GaiaUtil;
import com.tellelio.gaia.android.sdk.util.JavaBean4Proguard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Background service that polls an info URL and notifies about new entries
 */

public class PullInfoService extends Service {
	/**
	 * Name of the preferences file that keeps the id of the last announced record under INFO_ID.
	 */
	private static final String PREF_KEY = "PullInfoServicepreference";
	private static final String INFO_ID = "PullInfoServiceInfoId";

	/**
	 * Command(JSON) entity
	 */
	class InfoEntity extends JavaBean4Proguard {
		private String id;
		private String title;
		private String url;

		public String getId() {
			return this.id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return this.title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return this.url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set USERAGENT
		GaiaFactory.getGaia().setUserAgent((new WebView(getApplicationContext())).getSettings().getUserAgentString());
		GaiaLogUtil.i("PullInfoService onCreate()");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// a restart by the system after its process was killed: no url to pull
			stopSelf(startId);
			return START_STICKY;
		}
		final String targetUrl = intent.getStringExtra("url");
		final long intervalTime = intent.getLongExtra("intervalTime", 0);

		GaiaLogUtil.i("PullInfoService onStartCommand() targetUrl=" + targetUrl + " intervalTime=" + intervalTime);

		// schedule the next pull
		if (intervalTime > 0) {
			long startTime = System.currentTimeMillis() + intervalTime;

			Intent in = new Intent(this.getApplicationContext(), PullInfoService.class);
			in.putExtra("url", targetUrl);
			in.putExtra("intervalTime", intervalTime);

			// The same component, request code and flags produce an equal PendingIntent, so each
			// set call replaces the alarm left by the previous start instead of adding another.
			PendingIntent pintent = PendingIntent.getService(this.getApplicationContext(), 0, in, 0);

			AlarmManager aManager = (AlarmManager) this.getSystemService(ALARM_SERVICE);

			// RTC uses wall-clock time and does not wake the device, so a pull that falls due
			// during sleep runs at the next wake-up.
			aManager.set(AlarmManager.RTC, startTime, pintent);
		}

		// Request content
		new Thread(new Runnable() {
			@Override
			public void run() {
				pullInformation(targetUrl);
			}
		}).start();

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		GaiaLogUtil.i("PullInfoService onDestroy()");
		super.onDestroy();
	}

	/**
	 * Runs on the worker thread: a 2000 ms pause, a GET with the SDK user agent, then Gson parsing
	 * into InfoEntity; a null response, invalid JSON or an empty id ends without a notification.
	 */
	private void pullInformation(String url) {
		// short delay before sending the request
		SystemClock.sleep(2000);

		// get content
		String result = GaiaUtil._doGet(url, GaiaFactory.getGaia().getUserAgent());

		if (result != null) {
			// create gson parser
			Gson gson = new GsonBuilder().create();

			try {
				// parse json
				InfoEntity infoEntity = gson.fromJson(result,
						InfoEntity.class);

				if (infoEntity != null && infoEntity.getId() != null && !"".equals(infoEntity.getId())) {
					Date newDate = null;
					try {
						// An id that does not parse in this format is logged, newDate stays null,
						// and nothing is stored or shown.
						newDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(infoEntity.getId());
					} catch (ParseException pe) {
						GaiaLogUtil.e("PullInfoService pullInformation newDate ParseException:" + pe.getMessage());
					}
					if (newDate != null) {
						SharedPreferences pref = this.getSharedPreferences(PREF_KEY, MODE_PRIVATE);
						String oldDateTxt = pref.getString(INFO_ID, null);
						Date oldDate = null;

						if (oldDateTxt != null && !"".equals(oldDateTxt)) {
							try {
								oldDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(oldDateTxt);
							} catch (ParseException pe) {
								GaiaLogUtil.e("PullInfoService pullInformation  oldDate ParseException:" + pe.getMessage());
							}
						}
						// A missing or unparsable stored id counts as older, so the first valid
						// record always notifies, while an equal or earlier id, as when the same
						// record is fetched again, is skipped.
						if (oldDate == null || newDate.after(oldDate)) {
							// update setting
							SharedPreferences.Editor editor = pref.edit();
							// The new id is committed before the notification is built, so later
							// runs compare against this record.
							editor.putString(INFO_ID, infoEntity.getId());
							editor.commit();
							// when there are updates
							Gaia gaia = GaiaFactory.getGaia();

							// Construct a notification (start)
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

							Notification notification = new Notification(gaia.getResourceId("gaia_logo_s", "drawable"),
									getString(gaia.getResourceId("pull_info_notify_message", "string")), System.currentTimeMillis());
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notification.setLatestEventInfo(
									getApplicationContext(), getString(gaia.getResourceId("pull_info_notify_message", "string")),
									infoEntity.getTitle(),
									PendingIntent.getActivity(this, 0,
											new Intent(Intent.ACTION_VIEW, Uri.parse(infoEntity.getUrl())), 0));
							// The fixed id 0 makes a newer record replace the previous
							// notification instead of adding another.
							mNotificationManager.notify(0, notification);
							// Construct a notification (end)
						}
					}
				}
			} catch (JsonSyntaxException jse) {
				GaiaLogUtil.e("PullInfoService pullInformation JsonSyntaxException :" + jse.getMessage());
			}
		}
		// stopSelf without a start id stops the service regardless of later start commands; the
		// next pull comes from the alarm set in onStartCommand.
		this.stopSelf();
	}

}
